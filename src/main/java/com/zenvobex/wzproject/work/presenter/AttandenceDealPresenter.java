/*
 * Submits attendance events (go-out, leave and forget), queries leave days and a time range, and
 * fetches process lists, reporting each result to an AttandenceDealView. Every method reads user
 * and session ids from SharedpreUtil, then runs its WorkService call on a new thread. It handles
 * the reply on the main thread. Submit and query methods show progress, then pass the raw server
 * string to showisSucess, or call networkError on failure. Process-list methods show no progress,
 * pass the list to showProcess and drop errors. All requests join one CompositeSubscription, so
 * detachView cancels them together.
 */
package com.zenvobex.wzproject.work.presenter;

import android.content.Context;

import com.zenvobex.common.base.Presenter;
import com.zenvobex.wzproject.http.RetrofitUtils;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.work.model.ProcessModel;
import com.zenvobex.wzproject.work.view.AttandenceDealView;
import com.zenvobex.wzproject.work.workApi.WorkService;

import java.util.ArrayList;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AttandenceDealPresenter implements Presenter<AttandenceDealView> {

    /**
     * Must be non-null whenever a method that shows progress is called, since showProgress runs
     * before the request starts; the process-list methods touch it only in their callbacks.
     */
    private AttandenceDealView mView;
    private Context mContext;
    private WorkService mWorkService;
    /**
     * Latest request only. Every request also goes into mSubscriptions, which is what detachView
     * cancels, and nothing removes finished requests before then.
     */
    private Subscription mSubscription;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * The WorkService is created once here and reused by every request method.
     */
    public AttandenceDealPresenter(Context context, AttandenceDealView view) {
        attachView(view);
        this.mContext = context;
        mWorkService = RetrofitUtils.createApi(context, WorkService.class);
    }


    /**
     * Thirteen values go to submitOutUnSolve in a fixed order, with sessionId and userId
     * first; since most are Strings, swapping two of them still compiles.
     */
    public void dealGoOutEvent(String nextProcess, String workItemId, String attendanceId, String
            nextPersonId, String personIds, String
                                       content, String filesId, int notifyType, String notifyTime, String
                                       realBackTime) {
        // This showProgress is matched by hideProgress in onError or in onNext, whichever the call
        // reaches.
        mView.showProgress();
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        // The call carries the session and user ids, then the ten method arguments in declared
        // order; notifyType is the only int among them.
        mSubscription = mWorkService.submitOutUnSolve(sessionId, userId, nextProcess, workItemId,
                attendanceId, nextPersonId, personIds, content, filesId, notifyType, notifyTime, realBackTime)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // networkError is called for any Throwable, not only connection problems,
                        // so a reply that Retrofit fails to convert also ends here.
                        mView.hideProgress();
                        mView.networkError();
                    }

                    @Override
                    public void onNext(String s) {
                        mView.hideProgress();
                        // Every submit and query method here uses this same showisSucess, so the
                        // view must know which request is pending. For example, getLeaveDay
                        // followed quickly by dealLeaveEvent gives two showisSucess calls in
                        // whatever order the replies finish.
                        mView.showisSucess(s);
                    }


                });
        mSubscriptions.add(mSubscription);
    }

    /**
     * Sends a start and end time to getIsMuchLessOutgoingApply and reports its string through
     * showisSucess, or calls networkError on failure.
     */
    public void getForMoreOrLess(String starttime, String endTime) {
        mView.showProgress();
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        mSubscription = mWorkService.getIsMuchLessOutgoingApply(sessionId, userId, starttime, endTime)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                        mView.networkError();
                    }

                    @Override
                    public void onNext(String s) {
                        mView.hideProgress();
                        mView.showisSucess(s);

                    }


                });
        mSubscriptions.add(mSubscription);
    }


    /**
     * Adds realBackType and realBackTime after notifyTime; the order must match
     * submitAttendanceUnSolve.
     */
    public void dealLeaveEvent(String nextProcess, String workItemId, String attendanceId, String
            nextPersonId, String personIds, String
                                       content, String filesId, int notifyType, String notifyTime,
                               int realBackType, String realBackTime) {
        // Progress and both outcomes follow dealGoOutEvent exactly; only the endpoint and the two
        // trailing values differ.
        mView.showProgress();
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        mSubscription = mWorkService.submitAttendanceUnSolve(sessionId, userId, nextProcess, workItemId, attendanceId,
                nextPersonId, personIds, content, filesId, notifyType, notifyTime,
                realBackType, realBackTime)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                        mView.networkError();
                    }

                    @Override
                    public void onNext(String s) {
                        mView.hideProgress();
                        mView.showisSucess(s);
                    }


                });
        mSubscriptions.add(mSubscription);
    }

    /**
     * Same flow with eleven values in all, ending at notifyTime; this event sends no real-back
     * values.
     */
    public void dealForgetEvent(String nextProcess, String workItemId, String attendanceId, String
            nextPersonId, String personIds, String
                                        content, String filesId, int notifyType, String notifyTime) {
        mView.showProgress();
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        mSubscription = mWorkService.submitForgetUnSolve(sessionId, userId, nextProcess, workItemId,
                attendanceId, nextPersonId, personIds, content, filesId, notifyType, notifyTime)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                        mView.networkError();
                    }

                    @Override
                    public void onNext(String s) {
                        mView.hideProgress();
                        mView.showisSucess(s);

                    }


                });
        mSubscriptions.add(mSubscription);
    }

    /**
     * Sends the leave type and both ends of the range, each end as a time string paired with an
     * int type. The reply is handed on as a raw String and is not parsed here.
     */
    public void getLeaveDay(String leaveType, String startTime, int startType, String endTime, int endType) {
        mView.showProgress();
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        mSubscription = mWorkService.getLeaveDay(sessionId, userId, leaveType, startTime, startType, endTime, endType)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                        mView.networkError();
                    }

                    @Override
                    public void onNext(String s) {
                        mView.hideProgress();
                        mView.showisSucess(s);


                    }
                });
        mSubscriptions.add(mSubscription);

    }

    /**
     * getProcess, getLeaveProcess and getNoSignProcess make the identical getNextProcessList call
     * for a workItemId and all feed showProcess, so the view sees no difference between them.
     */
    public void getProcess(String workItemId) {
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        mSubscription = mWorkService.getNextProcessList(sessionId, userId, workItemId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<ProcessModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are dropped: neither showProcess nor networkError is called, so the
                    // view keeps whatever list it had.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ArrayList<ProcessModel> s) {
                        // The list is handed over as received; the presenter keeps no reference to
                        // it.
                        mView.showProcess(s);

                    }
                });
        mSubscriptions.add(mSubscription);
    }


    /**
     * Identical to getProcess in every step.
     */
    public void getLeaveProcess(String workItemId) {
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        mSubscription = mWorkService.getNextProcessList(sessionId, userId, workItemId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<ProcessModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ArrayList<ProcessModel> s) {
                        mView.showProcess(s);

                    }
                });
        mSubscriptions.add(mSubscription);
    }

    /**
     * Also identical to getProcess.
     */
    public void getNoSignProcess(String workItemId) {
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        mSubscription = mWorkService.getNextProcessList(sessionId, userId, workItemId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<ProcessModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ArrayList<ProcessModel> s) {
                        mView.showProcess(s);

                    }
                });
        mSubscriptions.add(mSubscription);
    }


    /**
     * Unlike the three methods above, it asks getApplyProcessList by an int type instead of a work
     * item, and handles errors in the same silent way.
     */
    public void getApplyProcess(int type) {
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        mSubscription = mWorkService.getApplyProcessList(sessionId, userId, type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<ProcessModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ArrayList<ProcessModel> s) {
                        mView.showProcess(s);

                    }
                });
        mSubscriptions.add(mSubscription);
    }


    /**
     * Only stores the view; requests cancelled by detachView are not replayed.
     */
    @Override
    public void attachView(AttandenceDealView mvpView) {
        mView = mvpView;

    }

    @Override
    public void detachView() {
        // Every request still running is cancelled, so none of them reaches the cleared view.
        mView = null;
        // clear() cancels every entry yet keeps the composite open for requests made after a new
        // attachView.
        mSubscriptions.clear();
    }
}
