package renmelio.core.listener;

import com.tb.conf.api.struct.CTBUserEx;

/**
 * Callbacks for video subscription results, host polling, sending and bitrate checks.
 */
public interface ITBVideoModuleListener
{
	boolean TbConfMobileMediaEv_OnRecvSubVideoResult(short nUid,int dwResult, byte byDevType, int nChannel);
	boolean TbConfMobileMediaEv_OnHostVideoPollStatus(boolean bStatus);
	boolean TbConfMobileMediaEv_OnVideoSend(short nUid,int dwResult, boolean bSending);
	boolean TbConfSink_OnMyVideoReqRejectByHost(byte byDevType, int nChannel, int dwLastError);
	boolean TbConfMobileMediaEv_OnCheckDownBitrateChange(int dwCurrentDownBitrate, String str, int nPort);
	boolean TbConfMobileMediaEv_OnCheckUpBitrateChange(int dwCurrentUpBitrate, int nChannel, int nPort);
	
	boolean OnUserVideoNameChanged(CTBUserEx ev, int nChannel);
	

}
