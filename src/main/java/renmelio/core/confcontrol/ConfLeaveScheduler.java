package renmelio.core.confcontrol;

import android.os.Handler;
import android.os.Message;

import com.tb.conf.api.TBConfMgr;

public class ConfLeaveScheduler {
	private LeaveCallback leaveCallback = null;
	protected TBConfMgr confMgr = null;
	
	protected Handler handler = new Handler(new LeaveMessageHandler());
	
	public ConfLeaveScheduler(TBConfMgr confMgr) {
		this.confMgr = confMgr;
	}
	
	public void release() {
		handler.removeMessages(4);
		leaveCallback = null;
		confMgr = null;		
	}
	
	public void setLeaveCallback(LeaveCallback leaveCallback) {
		this.leaveCallback = leaveCallback;
	}
	 
	public void scheduleLeave(long delayTime, boolean isForceLogOut) {
		scheduleLeaveDelayed(delayTime, isForceLogOut, false);
	}
	
	public void scheduleLeaveDelayed(long delayTime, boolean isForceLogOut, boolean isUpdateVideoWeb) {
		Message msg = Message.obtain();
		msg.what = 4;
		msg.obj = new LeaveTask(delayTime, isForceLogOut, isUpdateVideoWeb);
		
		handler.sendMessageDelayed(msg, 100L);
	}
	
	public boolean dispatchMessage(Message msg) {
		switch (msg.what) {
			case 4:
				runLeaveTask((LeaveTask)msg.obj);
				break;
		}
		
		return true;
	}
	
	private void runLeaveTask(LeaveTask leaveTask) {
		doLeave(leaveTask.confId, leaveTask.isUpdateVideoWeb, leaveTask.forceLeave);
    }
    
	private void doLeave(long leaveTime, boolean isUpdateVideoWeb, boolean forceLeave) {	
		if (12884902005L == leaveTime) {
			confMgr.ConfLeave(isUpdateVideoWeb);
		} else{
			confMgr.ConfLeave(isUpdateVideoWeb);
		}

		// 发出离会通知
		if (4294967303L != leaveTime && leaveCallback != null) {
			leaveCallback.onLeave(leaveTime, forceLeave, false, isUpdateVideoWeb);
		}		
	}
	
	private class LeaveTask {
		public long confId;
		public boolean forceLeave;
		public boolean isUpdateVideoWeb;
		 
		public LeaveTask(long confId, boolean forceLeave, boolean isUpdateVideoWeb) {
			this.confId = confId;
			this.forceLeave = forceLeave;
			this.isUpdateVideoWeb = isUpdateVideoWeb;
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
		public void onLeave(long confId, boolean forceLogOut, boolean isNewAbnormal, boolean isUpdateVideoWeb);
	}
	
}
