/*
 * Sends schedule, office, personal-entry and push-registration requests to the server through a
 * WorkService built by RetrofitUtils, then reports each reply to the attached view. Every request
 * method reads the user id and session id from SharedpreUtil at call time. It runs the call on a
 * new thread and handles the reply on the Android main thread, where most methods hide the
 * progress indicator and pass the server's string to showIsSuccess. All requests share one
 * CompositeSubscription, so detachView cancels them together. A view must be attached, as the
 * constructor does, before any request method runs, because most of them call the view
 * synchronously.
 */
package com.zenvobex.wzproject.work.presenter;

import android.content.Context;

import com.zenvobex.common.base.Presenter;
import com.zenvobex.wzproject.http.RetrofitUtils;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.work.view.AddOrDeleteScheduleView;
import com.zenvobex.wzproject.work.workApi.WorkService;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AddOrDeleteSchedulePresenter implements Presenter<AddOrDeleteScheduleView> {

    /**
     * Set by attachView and nulled by detachView; each callback reads it when the reply is
     * delivered, not when the request was made.
     */
    private AddOrDeleteScheduleView mScheduleView;
    private Context mContext;
    private WorkService mWorkService;
    /**
     * The most recent request; every request is also kept in mSubscriptions, so detachView
     * cancels all that are still running.
     */
    private Subscription mSubscription;
    /**
     * Finished requests are never removed, so it grows by one entry per call until detachView
     * empties it; for example, two calls to addLeaderSchedule leave two entries while
     * mSubscription points only at the second.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * attachView runs before mContext is set, which works because attachView only stores the view.
     */
    public AddOrDeleteSchedulePresenter(Context context, AddOrDeleteScheduleView view) {
        attachView(view);
        this.mContext = context;
        mWorkService = RetrofitUtils.createApi(context, WorkService.class);
    }


    /**
     * Shows progress at once, then posts the time, person id and the am and pm contents. The
     * server's reply, or "false" on failure, ends up in showIsSuccess.
     */
    public void addLeaderSchedule(String time, String personId, String
            amContent, String pmContent) {
        mScheduleView.showProgress();
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        // The ids are read on every call, so a session id stored after this presenter was built is
        // still used. The Retrofit call runs on a fresh thread while the callbacks run on the main
        // thread, where touching the view is allowed.
        mSubscription = mWorkService.addScheduleLeaderSummit(sessionId, userId, time, personId,
                amContent, pmContent)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    // Nothing to do here: onNext has already hidden the progress and reported the
                    // reply.
                    @Override
                    public void onCompleted() {

                    }

                    // A failure hides progress and reports the server's failed result, "false".
                    @Override
                    public void onError(Throwable e) {
                        mScheduleView.hideProgress();
                        mScheduleView.showIsSuccess("false");
                    }

                    @Override
                    public void onNext(String s) {
                        mScheduleView.hideProgress();
                        mScheduleView.showIsSuccess(s);
                    }
                });
        // Registered so that detachView can cancel it; mSubscription alone only ever holds the
        // most recent request.
        mSubscriptions.add(mSubscription);


    }

    /**
     * Changes an existing entry, found by dateItemId, to the new am and pm contents. Progress and
     * both outcomes follow the same path as addLeaderSchedule, with "false" on failure.
     */
    public void upDateLeaderSchedule(String dateItemId, String amContent, String
            pmContent) {
        mScheduleView.showProgress();
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        mSubscription = mWorkService.upDateScheduleLeaderSummit(sessionId, userId, dateItemId,
                amContent, pmContent)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mScheduleView.hideProgress();
                        mScheduleView.showIsSuccess("false");
                    }

                    @Override
                    public void onNext(String s) {
                        mScheduleView.hideProgress();
                        mScheduleView.showIsSuccess(s);
                    }
                });
        mSubscriptions.add(mSubscription);

    }

    /***
     * 向服务器提交推送注册id
     * @param registrationID 推送注册id
     * @param brand          厂商字符串
     * @param isLogin        登录状态
     */
    public void commitRegistrationId(String registrationID, String brand, int
            isLogin) {
        // Shows no progress and leaves onError empty, so a failed registration reaches the view in
        // no way. Only a successful reply is passed on, through the same showIsSuccess callback
        // the schedule methods use.
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        mSubscription = mWorkService.commitRegistrationID(sessionId, userId, registrationID, brand, isLogin)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                        // The view cannot tell this reply from a schedule result by the callback
                        // alone, since both arrive through showIsSuccess.
                        mScheduleView.showIsSuccess(s);
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    public void getForLeaderRole(String leaderId) {
        // Never calls showProgress, yet both outcomes call hideProgress. On failure nothing else
        // reaches the view; on success the reply goes through showIsSuccess.
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        mSubscription = mWorkService.getForLeaderRole(sessionId, userId, leaderId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mScheduleView.hideProgress();

                    }

                    @Override
                    public void onNext(String s) {
                        mScheduleView.hideProgress();
                        mScheduleView.showIsSuccess(s);
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    /**
     * Sends the dateItemId and an int flag to deleteSchedule unchanged; the reply, or "false" on
     * failure, goes to showIsSuccess.
     */
    public void getDeleteSchedule(String dateItemId, int flag) {
        mScheduleView.showProgress();
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        mSubscription = mWorkService.deleteSchedule(sessionId, userId, dateItemId, flag)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mScheduleView.hideProgress();
                        mScheduleView.showIsSuccess("false");
                    }

                    @Override
                    public void onNext(String s) {
                        mScheduleView.hideProgress();
                        mScheduleView.showIsSuccess(s);
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    /**
     * Same flow as getDeleteSchedule, but calls deleteSMS with an smsId.
     */
    public void getDeleteSMS(String smsId, int flag) {
        mScheduleView.showProgress();
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        mSubscription = mWorkService.deleteSMS(sessionId, userId, smsId, flag)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mScheduleView.hideProgress();
                        mScheduleView.showIsSuccess("false");
                    }

                    @Override
                    public void onNext(String s) {
                        mScheduleView.hideProgress();
                        mScheduleView.showIsSuccess(s);
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    /*************
     *  office
     ***************/
    public void addOffcie(String officeId, int year, int week, String
            json) {
        // The office id, year, week number and json string are passed through as given; the json
        // is neither built nor checked here, so the server receives whatever the caller supplies.
        mScheduleView.showProgress();
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        mSubscription = mWorkService.addOfficeSchedule(sessionId, userId, officeId, year,
                week, json)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mScheduleView.hideProgress();
                        mScheduleView.showIsSuccess("false");
                    }

                    @Override
                    public void onNext(String s) {
                        mScheduleView.hideProgress();
                        mScheduleView.showIsSuccess(s);

                    }
                });
        mSubscriptions.add(mSubscription);
    }

    /**
     * Posts the start and end times, flag, notice type, notice time and content in exactly this
     * order, which must match the parameters of addPersonSchedule; the reply or "false" goes to
     * showIsSuccess.
     */
    public void addPerson(String startTime, String endTime, int flag, int noticeType,
                          String noticeTime, String content) {
        mScheduleView.showProgress();
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        mSubscription = mWorkService.addPersonSchedule(sessionId, userId, startTime, endTime,
                flag, noticeType, noticeTime, content)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mScheduleView.hideProgress();
                        mScheduleView.showIsSuccess("false");
                    }

                    @Override
                    public void onNext(String s) {
                        mScheduleView.hideProgress();
                        mScheduleView.showIsSuccess(s);

                    }
                });
        mSubscriptions.add(mSubscription);

    }

    /**
     * Only stores the reference; it neither restarts cancelled requests nor replays replies missed
     * while detached.
     */
    @Override
    public void attachView(AddOrDeleteScheduleView mvpView) {
        mScheduleView = mvpView;

    }

    @Override
    public void detachView() {
        // The view is cleared, then every request still in flight is cancelled, so none of their
        // callbacks uses the null view.
        mScheduleView = null;
        // clear() unsubscribes every entry but keeps the composite usable, so requests made after
        // a new attachView still register. unsubscribe() would instead cancel any later addition
        // at once.
        mSubscriptions.clear();
    }


}
