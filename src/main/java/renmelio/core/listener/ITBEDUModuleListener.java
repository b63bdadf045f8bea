package renmelio.core.listener;

/**
 * Callbacks for class state and roll call; a state value is meant to be one of the
 * EConferenceStatus codes.
 */
public interface ITBEDUModuleListener
{
	boolean TbConfEduEv_OnRecvModifyMtgStatus(int oldstatus, int newstatus, long lInfo);
	boolean TbConfEduEv_OnRecvCallRollStart(short nCheckUid, int dwTimeout);
	boolean TbConfEduEv_OnRecvCallRollStop(short nCheckUid);

}
