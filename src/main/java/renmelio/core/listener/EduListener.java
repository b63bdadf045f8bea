package renmelio.core.listener;

/**
 * Callbacks for class state and roll call; a state value is meant to be one of the
 * EConferenceStatus codes.
 */
public interface EduListener
{
	boolean onRecvModifyMtgStatus(int oldstatus, int newstatus, long lInfo);
	boolean onRecvCallRollStart(short nCheckUid, int dwTimeout);
	boolean onRecvCallRollStop(short nCheckUid);

}
