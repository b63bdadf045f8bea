package com.zenvobex.wzproject.work.presenter;

import android.content.Context;

import com.zenvobex.common.base.Presenter;
import com.zenvobex.wzproject.http.RetrofitUtils;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.work.model.TodoModel;
import com.zenvobex.wzproject.work.view.TodoWorkView;
import com.zenvobex.wzproject.work.workApi.WorkService;

import java.util.ArrayList;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class TodoWorkPresenter implements Presenter<TodoWorkView> {
    private Context mContext;

    private WorkService mWorkService;

    private TodoWorkView mView;

    private Subscription mSubscription;
    /**
     * clear() on detach unsubscribes and empties this composite without closing it, so requests
     * started after a re-attach are still tracked and cancellable.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * The view is attached before anything else, and one WorkService is created here and shared by
     * every request method.
     */
    public TodoWorkPresenter(Context context, TodoWorkView view) {
        attachView(view);

        mContext = context;

        mWorkService = RetrofitUtils.createApi(context, WorkService.class);
    }

    /**
     * Sends userid before sessionid, the reverse of the other presenters in this package; the
     * arguments are positional, so the order must match WorkService.getTodoList. pageNum and
     * pageSize are passed through unchanged, so their base and bounds are whatever the service
     * accepts.
     */
    public void getList( String prdName, String handleType,int pageNum, int pageSize) {
        mView.showProgress();
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);

        // Reassigning mSubscription replaces the handle to any earlier request; mSubscriptions
        // keeps both, so detachView cancels them all.
        mSubscription = mWorkService.getTodoList(userid, sessionid,prdName, handleType,pageNum, pageSize)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<TodoModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The only error handler in this class that tells the view: it hides the
                        // spinner and then calls netWorkError.
                        mView.hideProgress();
                        mView.netWorkError();
                    }

                    @Override
                    public void onNext(ArrayList<TodoModel> s) {
                        mView.hideProgress();
                        mView.showList(s);

                    }
                });
        mSubscriptions.add(mSubscription);
    }
    /**
     * Asks WorkService.isAuthority about the given code using the user id, session id and account
     * name. isAllReadAuther and isSendAuther make the identical call and differ only in which view
     * method receives the reply string.
     */
    public void isAuther(String code){
        String userid = SharedpreUtil.getUserId(mContext);
        String userName = SharedpreUtil.getAcount(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);

        mSubscription = mWorkService.isAuthority(userid, sessionid,userName,code)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    // On failure no view method runs; no spinner was shown, so none needs hiding.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                        mView.showIsSuccess(s);
                    }


                });
        mSubscriptions.add(mSubscription);
    }
    /**
     * Same request as isAuther; the answer is routed to showIsAllRead instead.
     */
    public void isAllReadAuther(String code){
        String userid = SharedpreUtil.getUserId(mContext);
        String userName = SharedpreUtil.getAcount(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);

        mSubscription = mWorkService.isAuthority(userid, sessionid,userName,code)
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
                        mView.showIsAllRead(s);
                    }


                });
        mSubscriptions.add(mSubscription);
    }
    /**
     * Same request again; the reply goes to showIsSend, so the view knows from the callback which
     * check was answered.
     */
    public void isSendAuther(String code){
        String userid = SharedpreUtil.getUserId(mContext);
        String userName = SharedpreUtil.getAcount(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);

        mSubscription = mWorkService.isAuthority(userid, sessionid,userName,code)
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
                        mView.showIsSend(s);
                    }


                });
        mSubscriptions.add(mSubscription);
    }
    /**
     * Marks an item as read; its success result reuses showIsSuccess, the same callback isAuther
     * uses, so the view cannot tell which request answered.
     */
    public void commitList(String itemId,String workItemId){
        mView.showProgress();
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);

        // itemId and workItemId are forwarded unchanged after the two session values, in that
        // positional order.
        mSubscription = mWorkService.setReadList(userid, sessionid,itemId,workItemId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        // Only the spinner is cleared on failure, so the view is not told that the
                        // read mark did not take.
                        mView.hideProgress();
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
     * Loads the list of to-do type strings without a spinner. The list goes to showType unchanged,
     * and an error leaves the view untouched.
     */
    public void getType(){

        String userid = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);

        mSubscription = mWorkService.getTodoType(userid, sessionid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ArrayList<String> s) {

                        mView.showType(s);
                    }


                });
        mSubscriptions.add(mSubscription);
    }

    @Override
    public void attachView(TodoWorkView mvpView) {
        // The constructor also goes through here. Callbacks read mView when they fire, so a newly
        // attached view receives replies to requests started earlier.
        mView = mvpView;
    }

    /**
     * Every pending request is cancelled, so no callback runs against the null view after
     * detach.
     */
    @Override
    public void detachView() {

        mView = null;
        mSubscriptions.clear();
    }
}
