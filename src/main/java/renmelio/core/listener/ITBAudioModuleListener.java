package renmelio.core.listener;

/**
 * Callbacks for audio send state and audio requests.
 */
public interface ITBAudioModuleListener
{
	boolean TbConfMobileMediaEv_OnConfAudioStatusChanged(short nUid, boolean bSending);
	
	boolean TbConfSink_OnMeetingRecordAudioPort(int dwPort);
	
	boolean TbConfSink_OnMyAudioReqRejectByHost(int dwLastError);
	

}
