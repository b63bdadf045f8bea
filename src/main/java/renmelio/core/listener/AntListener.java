package renmelio.core.listener;

import com.tb.conf.api.struct.ant.CAntBgPicInfo;
import com.tb.conf.api.struct.ant.CAntWBBgPicInfo;
import com.tb.conf.api.struct.ant.CTBAntObj;
import com.tb.conf.api.struct.ant.CTBAntObjText;

/**
 * Listener of the conference sink (TBConfModuleSink) for whiteboard (annotation) events; the sink calls these names.
 */
public interface AntListener {
    boolean onAntDocAdd(int AdoptId, int AdoptResult);
    boolean onAntDocDel(int AdoptId, int AdoptResult);
    boolean onAntPageAdd(int AdoptId, int AdoptResult, int nCurPageNo);
    boolean onAntPageDel(int AdoptId, int AdoptResult, int nCurPageNo);
    boolean onAntPageClearscreen(int AdoptId, int AdoptResult, int nCurPageNo);
    boolean onAntStrokeAdd(int AdoptId, int AdoptResult, int nCurPageNo, CTBAntObjText pObj);
    boolean onAntStrokeModify(int AdoptId, int AdoptResult, int nCurPageNo, CTBAntObj pObj);
    boolean onAntStrokeDel(int AdoptId, int AdoptResult, int nCurPageNo, CTBAntObj pObj);
    boolean onAntBgPicAdd(CAntBgPicInfo pInfo, String lpszError);
    boolean onAntBgPicDel(CAntBgPicInfo pInfo);
    boolean onAntWbBgPicAdd(CAntWBBgPicInfo pInfo);
    boolean onAntWbBgPosModify(CAntWBBgPicInfo pInfo);
    boolean onAntWbBgPicDel(CAntWBBgPicInfo pInfo);
    boolean onAsAntStatusChanged(boolean bAsActive);
    boolean onAsAntStartPlayVideo();
    boolean onAsAntStopPlayVideo();
    boolean onAsAntVideoDataSizeChange(int nWidth, int nHeight);
    boolean onAsAntContentPartialHiding();
    boolean onScanerVideoStartPlayVideo(short nOwner, int videoindex);
    boolean onScanerVideoStopPlayVideo(short nOwner, int videoindex);
    boolean onScanerVideoDataSizeChange(int nWidth, int nHeight);
}
