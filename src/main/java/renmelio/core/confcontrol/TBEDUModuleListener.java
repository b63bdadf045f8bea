package renmelio.core.confcontrol;

import renmelio.core.listener.ITBEDUModuleListener;

public class TBEDUModuleListener implements ITBEDUModuleListener{
    @Override
    public boolean TbConfEduEv_OnRecvModifyMtgStatus(int ecs_old, int ecs_new, long nTimestampStart) {
        return false;
    }

    @Override
    public boolean TbConfEduEv_OnRecvCallRollStart(short uidInitiator, int nDuration) {
        return false;
    }

    @Override
    public boolean TbConfEduEv_OnRecvCallRollStop(short uidInitiator) {
        return false;
    }
}
