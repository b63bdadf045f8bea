/*
 * Defers a conference leave by posting it to a Handler with a 100 ms delay. When the message
 * arrives, the callback calls ConfLeave on the conference manager and then tells the registered
 * sink, except for one reason value. The Handler takes no Looper argument, so it uses the looper
 * of the thread that builds this object, and the leave runs on that thread. Teardown methods drop
 * queued leave messages before clearing the references the handler needs.
 */
package renmelio.core.confcontrol;

import android.os.Handler;
import android.os.Message;

import com.tb.conf.api.TBConfMgr;

public class ConfLeaveEvent{

    /**
     * Holds the three leave arguments in Message.obj so they are still available when the delayed
     * message is handled.
     */
    private class ConfLeaveInfo{
        public ConfLeaveInfo(long leaveReason, boolean isJoined, boolean bCloseConf){
            reason = leaveReason;
            bJoin = isJoined;
            this.bCloseConf = bCloseConf;
        }

        public long reason;
        public boolean bJoin;
        public boolean bCloseConf;
    }

	private static final int CONFHANDLER_LEAVE_CONF_REASONE = 4;


    private   ILeaveConfSink mleaveConfSink = null;
	protected Handler mhandlerConf = null;
	
	public ConfLeaveEvent(TBConfMgr pConfMgr){
		// The callback sends every message to handleSelfMessage.
		mhandlerConf = new Handler(new ConfHandlerCallback());
		
		mTbConfMgr = pConfMgr; 
	}
	
	public void destroyRes(){
		// Removes queued leave messages before clearing mTbConfMgr, because _leaveConf uses the
		// manager without a null check.
		mhandlerConf.removeMessages(CONFHANDLER_LEAVE_CONF_REASONE);

		mleaveConfSink = null;
		
		mTbConfMgr = null;
	}

	public void initMoudle(){
		
	}
	public void unInitModule(){
		// The manager is kept here, so a later leave still calls ConfLeave but no sink is told.
		mhandlerConf.removeMessages(CONFHANDLER_LEAVE_CONF_REASONE);

		mleaveConfSink = null;
	}

    public interface ILeaveConfSink {
        public void LeaveConf_leaveReason(long nLeaveReason, boolean bJoin, boolean bNeedRetry, boolean bCloseConf);
    }
    
    public void setLeaveConfSink(ILeaveConfSink pConfSink){
    	mleaveConfSink = pConfSink;
    }
    
	/**
	 * Set in the constructor and cleared only by destroyRes.
	 */
	protected TBConfMgr mTbConfMgr = null;
	
	//主动离开会议 是否需要关闭会议
	public void handlerSendLeaveConf(long reason, boolean bJoin){
		handlerSendLeaveConf(reason, bJoin, false);
	}
	
	public void handlerSendLeaveConf(long reason, boolean bJoin, boolean bCloseConf){
		Message message = Message.obtain();
		message.what = CONFHANDLER_LEAVE_CONF_REASONE;
		message.obj  = new ConfLeaveInfo(reason, bJoin,bCloseConf);

		// Returns at once; ConfLeave and the sink call happen about 100 ms later on the handler's
		// thread.
		mhandlerConf.sendMessageDelayed(message,100);
	}
	
    public boolean handleSelfMessage(Message msg) {

		switch (msg.what) {
            case CONFHANDLER_LEAVE_CONF_REASONE:
                _leaveConf((ConfLeaveInfo)msg.obj);
                break;
            default:
                break;
        }

        // Returns true for every message code, so this callback consumes all messages.
        return true;
    }
    
    
	private  class ConfHandlerCallback implements Handler.Callback {
		@Override
		public boolean handleMessage(Message msg) {


			return handleSelfMessage(msg);
		}
	}
	
	
	
	private void _leaveConf(ConfLeaveInfo confLeaveInfoTemp) {
		_leaveConf(confLeaveInfoTemp.reason, confLeaveInfoTemp.bCloseConf, confLeaveInfoTemp.bJoin);
	}
	/**
	 * The parameter order (bCloseConf before bJoin) differs from ConfLeaveInfo; the wrapper above
	 * passes them by field name.
	 */
	private void _leaveConf(long reason, boolean bCloseConf, boolean bJoin) {
		if(12884902005L == reason){
            mTbConfMgr.ConfLeave(bCloseConf);
		}else{
            mTbConfMgr.ConfLeave(bCloseConf);
		}
		
		// this reason is not reported to the sink
		if(4294967303L == reason){

        }
		else{
			if (mleaveConfSink != null) {
                // bNeedRetry is always false from this path.
                mleaveConfSink.LeaveConf_leaveReason(reason, bJoin, false,bCloseConf);
			}
		}
	}
	
}
