/*
 * Runs a conference leave shortly after it is requested. scheduleLeave and scheduleLeaveDelayed
 * wrap the reason and flags in a LeaveTask message, and the Handler delivers it after 100 ms to
 * dispatchMessage. doLeave then calls TBConfMgr's ConfLeave and the LeaveCallback. The Handler
 * binds to the constructing thread's Looper, so the leave runs there.
 */
package renmelio.core.confcontrol;

import android.os.Handler;
import android.os.Message;

import com.tb.conf.api.TBConfMgr;

import renmelio.core.confcontrol.errorcode.TBConfSDKErrorCode;

public class ConfLeaveScheduler {
	private LeaveCallback leaveCallback = null;
	protected TBConfMgr confMgr = null;
	
	protected Handler handler = new Handler(new LeaveMessageHandler());
	
	public ConfLeaveScheduler(TBConfMgr confMgr) {
		this.confMgr = confMgr;
	}
	
	public void release() {
		// Removing pending messages keeps a queued leave from running after confMgr is nulled.
		handler.removeMessages(4);
		leaveCallback = null;
		confMgr = null;		
	}
	
	public void setLeaveCallback(LeaveCallback leaveCallback) {
		this.leaveCallback = leaveCallback;
	}
	 
	public void scheduleLeave(long reason, boolean joinFailed) {
		scheduleLeaveDelayed(reason, joinFailed, false);
	}
	
	public void scheduleLeaveDelayed(long reason, boolean joinFailed, boolean closeConf) {
		Message msg = Message.obtain();
		msg.what = 4;
		msg.obj = new LeaveTask(reason, joinFailed, closeConf);
		
		handler.sendMessageDelayed(msg, 100L);
	}
	
	/**
	 * Returning true marks every message as handled, so Handler's own handleMessage never runs.
	 */
	public boolean dispatchMessage(Message msg) {
		switch (msg.what) {
			case 4:
				runLeaveTask((LeaveTask)msg.obj);
				break;
		}
		
		return true;
	}
	
	private void runLeaveTask(LeaveTask leaveTask) {
		doLeave(leaveTask.reason, leaveTask.closeConf, leaveTask.joinFailed);
    }
    
	/**
	 * Takes closeConf before joinFailed, the reverse of LeaveTask's constructor. The callback is
	 * skipped for APP_ERRORCODE_MANUAL_KILL_APP and always gets needRetry false.
	 */
	private void doLeave(long reason, boolean closeConf, boolean joinFailed) {	
		if (TBConfSDKErrorCode.SDEMP_ERRORCODE_CLOSE_CONF_TIMEOUT == reason) {
			confMgr.ConfLeave(closeConf);
		} else{
			confMgr.ConfLeave(closeConf);
		}

		// 发出离会通知
		if (TBConfSDKErrorCode.APP_ERRORCODE_MANUAL_KILL_APP != reason && leaveCallback != null) {
			leaveCallback.onLeave(reason, joinFailed, false, closeConf);
		}		
	}
	
	private class LeaveTask {
		public long reason;
		public boolean joinFailed;
		public boolean closeConf;
		 
		public LeaveTask(long reason, boolean joinFailed, boolean closeConf) {
			this.reason = reason;
			this.joinFailed = joinFailed;
			this.closeConf = closeConf;
		}
    }
	
	private class LeaveMessageHandler implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            return dispatchMessage(msg) == true;
        }
    }	
	
	// 回调接口
	public interface LeaveCallback {
		public void onLeave(long reason, boolean joinFailed, boolean needRetry, boolean closeConf);
	}
	
}
