package renmelio.core.listener;


/**
 * Listener of the conference sink (TBConfModuleSink) for classroom events; the sink calls these names.
 */
public interface EduListener {
    boolean onRecvModifyMtgStatus(int OldStatus, int NewStatus, long nOperTime);
    boolean onRecvCallRollStart(short sponseorNodeId, int detainTime);
    boolean onRecvCallRollStop(short sponseorNodeId);
}
