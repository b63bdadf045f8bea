package renmelio.core.listener;

import com.tb.conf.api.struct.ant.CAntBgPicInfo;
import com.tb.conf.api.struct.ant.CAntWBBgPicInfo;
import com.tb.conf.api.struct.ant.CTBAntObj;
import com.tb.conf.api.struct.ant.CTBAntObjText;

/**
 * Callbacks for annotation, shared-screen and scanner video events; each returns a boolean result
 * to the caller.
 */
public interface ITBAntModuleListener 
{
	/**
	 * Add passes a text object while delete and modify pass the base annotation object.
	 */
	boolean TbAntSink_OnAntStrokeAdd(int pageId,int antId,int reLevel, CTBAntObjText ev);
	boolean TbAntSink_OnAntStrokeDel(int pageId,int antId,int reLevel, CTBAntObj ev);
	boolean TbAntSink_OnAntStrokeModify(int pageId,int antId,int reLevel, CTBAntObj ev);
	boolean TbAntSink_OnAntPageAdd(int pageId,int antId,int reLevel);
	boolean TbAntSink_OnAntPageDel(int pageId,int antId,int reLevel);
	boolean TbAntSink_OnAntPageClearscreen(int pageId,int antId,int reLevel);
	boolean TbAntSink_OnAntDocAdd(int pageId,int antId);
	boolean TbAntSink_OnAntDocDel(int pageId,int antId);
	boolean TbAntSink_OnAntBgPicAdd(CAntBgPicInfo pAntBgPicInfo,String strFileUrl);
	boolean TbAntSink_OnAntBgPicDel(CAntBgPicInfo pAntBgPicInfo);
	boolean TbAntSink_OnAntWbBgPicAdd(CAntWBBgPicInfo pWBBgPicInfo);
	boolean TbAntSink_OnAntWbBgPicDel(CAntWBBgPicInfo pWBBgPicInfo);
	boolean TbAntSink_OnAntWbBgPosModify(CAntWBBgPicInfo pWBBgPicInfo);

	/**
	 * Shared-screen annotation state and playback callbacks follow.
	 */
	boolean TbAntSink_OnAsAntStatusChanged(boolean isActive);
	boolean TbAntSink_OnAsAntStartPlayVideo();
	boolean TbAntSink_OnAsAntStopPlayVideo();
	boolean TbAntSink_OnAsAntVideoDataSizeChange(int l, int h);
	boolean TbAntSink_OnAsAntASContentPartialHiding();
	
	//摄像头共享状态变化通知
	boolean TbAntSink_OnScanerVideoStartPlayVideo(short nUid,int nCh);
	boolean TbAntSink_OnScanerVideoStopPlayVideo(short nUid,int nChannelId);
	boolean TbAntSink_OnScanerVideoDataSizeChange(int l, int h);
}
