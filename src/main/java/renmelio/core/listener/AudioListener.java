package renmelio.core.listener;

/**
 * Callbacks for audio send state and audio requests.
 */
public interface AudioListener
{
	boolean onConfAudioStatusChanged(short nUid, boolean bSending);
	
	boolean onRecordAudioPort(int dwPort);
	
	boolean onMyAudioReqRejectByHost(int dwLastError);
	

}
