package renmelio.core.listener;

import com.tb.conf.api.struct.CTBUserEx;

/**
 * Callbacks for video subscription results, host polling, sending and bitrate checks.
 */
public interface ConfEventListener
{
	boolean onRecvSubVideoResult(short nUid,int dwResult, byte byDevType, int nChannel);
	boolean onHostVideoPollStatus(boolean bStatus);
	boolean onVideoSend(short nUid,int dwResult, boolean bSending);
	boolean onMyVideoReqRejectByHost(byte byDevType, int nChannel, int dwLastError);
	boolean onCheckDownBitrateChange(int dwCurrentDownBitrate, String str, int nPort);
	boolean onCheckUpBitrateChange(int dwCurrentUpBitrate, int nChannel, int nPort);
	
	boolean onUserVideoNameChanged(CTBUserEx ev, int nChannel);
	

}
