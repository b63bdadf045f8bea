package renmelio.core.listener;

import com.tb.conf.api.struct.ant.CAntBgPicInfo;
import com.tb.conf.api.struct.ant.CAntWBBgPicInfo;
import com.tb.conf.api.struct.ant.CTBAntObj;
import com.tb.conf.api.struct.ant.CTBAntObjText;

/**
 * Callbacks for annotation, shared-screen and scanner video events; each returns a boolean result
 * to the caller.
 */
public interface AntListener 
{
	/**
	 * Add passes a text object while delete and modify pass the base annotation object.
	 */
	boolean onAntStrokeAdd(int pageId,int antId,int reLevel, CTBAntObjText ev);
	boolean onAntStrokeDel(int pageId,int antId,int reLevel, CTBAntObj ev);
	boolean onAntStrokeModify(int pageId,int antId,int reLevel, CTBAntObj ev);
	boolean onAntPageAdd(int pageId,int antId,int reLevel);
	boolean onAntPageDel(int pageId,int antId,int reLevel);
	boolean onAntPageClearscreen(int pageId,int antId,int reLevel);
	boolean onAntDocAdd(int pageId,int antId);
	boolean onAntDocDel(int pageId,int antId);
	boolean onAntBgPicAdd(CAntBgPicInfo pAntBgPicInfo,String strFileUrl);
	boolean onAntBgPicDel(CAntBgPicInfo pAntBgPicInfo);
	boolean onAntWbBgPicAdd(CAntWBBgPicInfo pWBBgPicInfo);
	boolean onAntWbBgPicDel(CAntWBBgPicInfo pWBBgPicInfo);
	boolean onAntWbBgPosModify(CAntWBBgPicInfo pWBBgPicInfo);

	/**
	 * Shared-screen annotation state and playback callbacks follow.
	 */
	boolean onAsAntStatusChanged(boolean isActive);
	boolean onAsAntStartPlayVideo();
	boolean onAsAntStopPlayVideo();
	boolean onAsAntVideoDataSizeChange(int l, int h);
	boolean onAsAntContentPartialHiding();
	
	//摄像头共享状态变化通知
	boolean onScanerVideoStartPlayVideo(short nUid,int nCh);
	boolean onScanerVideoStopPlayVideo(short nUid,int nChannelId);
	boolean onScanerVideoDataSizeChange(int l, int h);
}
