/*
 * Implements EduListener with empty handlers for meeting-status changes and roll-call start and
 * stop. Each one returns false without acting, and a subclass can override just the callbacks it
 * needs.
 */
package renmelio.core.confcontrol;

import renmelio.core.listener.EduListener;

public class TBEDUModuleListener implements EduListener{
    @Override
    public boolean onRecvModifyMtgStatus(int ecs_old, int ecs_new, long nTimestampStart) {
        return false;
    }

    @Override
    public boolean onRecvCallRollStart(short uidInitiator, int nDuration) {
        return false;
    }

    @Override
    public boolean onRecvCallRollStop(short uidInitiator) {
        return false;
    }
}
