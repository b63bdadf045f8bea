/*
 * Serves a leave screen: a paged leave list limited by begin and end dates, the list of leave
 * types, one leave's details, a leave application and an attendance item passed on to a next
 * process. Each call reads the stored session and user ids, shows progress, runs the WorkService
 * request on a new thread, and returns on the main thread to hide progress and hand the result to
 * the view. The type request is held in its own field, apart from the shared set that holds the
 * others, so detachView cancels it separately.
 */
package com.zenvobex.wzproject.work.presenter;

import android.content.Context;

import com.zenvobex.common.base.Presenter;
import com.zenvobex.wzproject.http.RetrofitUtils;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.work.model.LeaveDetialModel;
import com.zenvobex.wzproject.work.model.LeaveModel;
import com.zenvobex.wzproject.work.model.LeaveTypeModel;
import com.zenvobex.wzproject.work.view.LeaveView;
import com.zenvobex.wzproject.work.workApi.WorkService;

import java.util.ArrayList;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LeavePresenter implements Presenter<LeaveView> {
    private LeaveView mView;
    private WorkService mWorkService;
    /**
     * Points at the latest list, detail or submit request; the shared set below keeps all of them.
     */
    private Subscription mSubscription;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Handle for the leave-type request alone.
     */
    private Subscription mTypeSubscription;
    private Context mContext;

    public LeavePresenter(Context context, LeaveView view) {
        attachView(view);
        this.mContext = context;
        mWorkService = RetrofitUtils.createApi(context, WorkService.class);
    }

    /**
     * flag, pageNum and pageCount pass to getLeaveList unchanged. For example, pageNum 2 with
     * pageCount 10 is sent as those two numbers, with no offset worked out here.
     */
    public void getLeaveList(String beginDate, String endDate, int flag, int pageNum, int pageCount) {
        mView.showProgress();
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        mSubscription = mWorkService.getLeaveList(sessionid, userid, beginDate, endDate, flag, pageNum, pageCount).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<LeaveModel>>() {
            @Override
            public void onCompleted() {

            }

            // List and submit failures call netWorkError, while type and detail failures only hide
            // progress.
            @Override
            public void onError(Throwable e) {
                mView.hideProgress();
                mView.netWorkError();
            }

            @Override
            public void onNext(ArrayList<LeaveModel> s) {
                mView.hideProgress();
                mView.showLeaveList(s);
            }
        });
        mSubscriptions.add(mSubscription);
    }


    public void getLeaveType() {
        mView.showProgress();
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        // Not added to mSubscriptions, unlike every other request here; detachView cancels it only
        // through this field.
        mTypeSubscription = mWorkService.getLeaveType(sessionid, userid).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<LeaveTypeModel>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.hideProgress();
            }

            @Override
            public void onNext(ArrayList<LeaveTypeModel> s) {
                mView.hideProgress();
                mView.showLeaveType(s);
            }
        });
    }

    public void getLeaveDetial(String atteendceId) {
        mView.showProgress();
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        mSubscription = mWorkService.getLeaveDetail(sessionid, userid, atteendceId).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LeaveDetialModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.hideProgress();
            }

            @Override
            public void onNext(LeaveDetialModel s) {
                mView.hideProgress();
                mView.showLeaveDetail(s);
            }
        });
        mSubscriptions.add(mSubscription);
    }

    /**
     * Arguments go to submitAttendanceUnSolve in the order written; the int and String time
     * arguments alternate, so swapping any of them changes the request silently.
     */
    public void dealEvent(String nextProcess, String workItemId, String attendanceId, String nextPersonId, String personIds, String content, String filesId, int notifyType, String notifyTime, int realBackType, String realBackTime) {
        mView.showProgress();
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        // Both submit calls report their reply text through showIsSuccess, so the callback alone
        // does not tell the view which of them answered.
        mSubscription = mWorkService.submitAttendanceUnSolve(sessionid, userid, nextProcess, workItemId, attendanceId,
                nextPersonId, personIds, content, filesId, notifyType,notifyTime,realBackType,realBackTime).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.hideProgress();
                mView.netWorkError();
            }

            @Override
            public void onNext(String s) {
                mView.hideProgress();
                mView.showIsSuccess(s);
            }
        });
        mSubscriptions.add(mSubscription);
    }
    /**
     * Parameters go to commitLeaveApply in the order written, with each date followed by its int
     * flag and with workItemId and attendanceId last, so reordering them changes the request.
     */
    public void getLeaveApply(String applyTime, String startDate, int startFlag, String endDate, int endFlag, int leaveType, String nextProcess, String nextPersonId, String personIds, String attachmentId, String reason, String notifyTime, String workItemId , String attendanceId) {
        mView.showProgress();
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        mSubscription = mWorkService.commitLeaveApply(sessionid,userid, applyTime, startDate,startFlag,endDate, endFlag,
                leaveType, nextProcess, nextPersonId,personIds,attachmentId,reason,notifyTime,workItemId,attendanceId).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.hideProgress();
                mView.netWorkError();
            }

            @Override
            public void onNext(String s) {
                mView.hideProgress();
                mView.showIsSuccess(s);
            }
        });
        mSubscriptions.add(mSubscription);
    }

    @Override
    public void attachView(LeaveView mvpView) {
        mView = mvpView;
    }

    @Override
    public void detachView() {
        mView = null;
        // clear cancels the requests in the set and leaves the final set usable for later adds.
        mSubscriptions.clear();
        // The null check covers a detach before getLeaveType was ever called, when the field is
        // still unset.
        if (mTypeSubscription != null) {
            mTypeSubscription.unsubscribe();
        }
    }
}
