/*
 * Serves a work-message screen through WorkService. It loads a page of messages, the unread
 * information and an all-read status, and checks whether one item is read or overtime. It also
 * deletes one message or all of them. Every request reads the user id and session id from
 * SharedpreUtil, passes sessionid first, runs on a new background thread and calls the
 * WorkMessageView on the main thread. Only the first three methods show and hide progress; the
 * rest report only on success. All subscriptions share one CompositeSubscription, which detachView
 * clears.
 */
package com.zenvobex.wzproject.work.presenter;

import android.content.Context;

import com.zenvobex.common.base.Presenter;
import com.zenvobex.wzproject.http.RetrofitUtils;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.work.model.MessageJupshInfo;
import com.zenvobex.wzproject.work.model.UnReadMessage;
import com.zenvobex.wzproject.work.view.WorkMessageView;
import com.zenvobex.wzproject.work.workApi.WorkService;

import java.util.ArrayList;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WorkMessagePresenter implements Presenter<WorkMessageView> {
    private Context mContext;

    private WorkService mWorkService;

    private WorkMessageView mView;

    private Subscription mSubscription;
    /**
     * detachView's clear() unsubscribes and removes every tracked request, and the composite keeps
     * accepting new ones afterwards.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * The view is attached before the context and service are set, and the one WorkService created
     * here serves every request.
     */
    public WorkMessagePresenter(Context context, WorkMessageView view) {
        attachView(view);

        mContext = context;

        mWorkService = RetrofitUtils.createApi(context, WorkService.class);
    }

    public void getWorkMessage(int pageSize,int pageNumber) {
        mView.showProgress();
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);

        // mSubscriptions keeps every request, so a list load and an unread count started together
        // are both cancelled on detach.
        mSubscription = mWorkService.getWorkMessage(sessionid, userid,pageSize,pageNumber)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<MessageJupshInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the spinner is hidden; the view gets no message list and no error
                        // call.
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(ArrayList<MessageJupshInfo> s) {
                        mView.hideProgress();
                        mView.showWorkMessage(s);

                    }
                });
        mSubscriptions.add(mSubscription);
    }

    /**
     * Returns a single UnReadMessage object rather than a list; the spinner is hidden on either
     * outcome before it reaches showUnReadMessage.
     */
    public void getUnReadMessage() {
        mView.showProgress();
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);

        mSubscription = mWorkService.getUnreadMessage(sessionid, userid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UnReadMessage>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(UnReadMessage s) {
                        mView.hideProgress();
                        mView.showUnReadMessage(s);

                    }
                });
        mSubscriptions.add(mSubscription);
    }
    /**
     * The reply is a plain string passed unchanged to showIsAllRead; the view decides how to read
     * it.
     */
    public void getIsAllRead(){
        mView.showProgress();
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);

        mSubscription = mWorkService.getIsAllRead(sessionid, userid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(String s) {
                        mView.hideProgress();
                        mView.showIsAllRead(s);

                    }
                });
        mSubscriptions.add(mSubscription);
    }
    /**
     * No spinner is shown. instanceId, taskId and businessId are forwarded in that positional
     * order after the session values.
     */
    public void getIsRead(String instanceId, String taskId, String businessId){
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);

        mSubscription = mWorkService.getIsRead(sessionid, userid,instanceId, taskId, businessId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    // A failure calls no view method, so the view never hears back for this check.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                        mView.showIsRead(s);

                    }
                });
        mSubscriptions.add(mSubscription);
    }
    /**
     * The reply goes to showIsDeal, which getDelete also uses, so both answers land in one view
     * method.
     */
    public void getIsOverTime(String workItemId){
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);

        mSubscription = mWorkService.getIsOverTime(sessionid, userid,workItemId)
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
                        mView.showIsDeal(s);

                    }
                });
        mSubscriptions.add(mSubscription);
    }
    /**
     * Deletes one message by workMessageId; the reply shares the showIsDeal callback with the
     * overtime check.
     */
    public void getDelete(String workMessageId){
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);

        mSubscription = mWorkService.getMessageDelete(sessionid, userid,workMessageId)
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
                        mView.showIsDeal(s);

                    }
                });
        mSubscriptions.add(mSubscription);
    }
    /**
     * Sends only the session values, with no message id, and reports through showIsAllDelete;
     * errors reach no view method.
     */
    public void getAllDelete(){
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);

        mSubscription = mWorkService.getIsAllDelete(sessionid, userid)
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
                        mView.showIsAllDelete(s);

                    }
                });
        mSubscriptions.add(mSubscription);
    }
    @Override
    public void attachView(WorkMessageView mvpView) {
        // Callbacks read mView when they fire, so a view attached later receives replies to
        // requests already running.
        mView = mvpView;
    }

    /**
     * Clears the view, then cancels every request still pending, so no callback reaches the null
     * view.
     */
    @Override
    public void detachView() {

        mView = null;
        mSubscriptions.clear();
    }
}
