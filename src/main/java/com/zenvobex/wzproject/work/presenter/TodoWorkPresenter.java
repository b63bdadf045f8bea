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

/**
 * Presenter for the to-do list; unlike the schedule presenter, its service calls take userid
 * before sessionid.
 */
public class TodoWorkPresenter implements Presenter<TodoWorkView> {
    private Context mContext;

    private WorkService mWorkService;

    private TodoWorkView mView;

    private Subscription mSubscription;

    public TodoWorkPresenter(Context context, TodoWorkView view) {
        attachView(view);

        mContext = context;

        mWorkService = RetrofitUtils.createApi(context, WorkService.class);
    }

    /**
     * prdName and handleType are passed straight through as filters; pageNum and pageSize are sent
     * unchanged, so paging rules belong to the server.
     */
    public void getList( String prdName, String handleType,int pageNum, int pageSize) {
        mView.showProgress();
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);

        // Reassigning mSubscription drops the handle to any earlier request, so detachView only
        // cancels the latest one.
        mSubscription = mWorkService.getTodoList(userid, sessionid,prdName, handleType,pageNum, pageSize)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<TodoModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                        mView.netWorkError();
                    }

                    @Override
                    public void onNext(ArrayList<TodoModel> s) {
                        mView.hideProgress();
                        mView.showList(s);

                    }
                });
    }
    /**
     * The three permission checks call the same isAuthority endpoint with the account name and a
     * code; they differ only in which view method receives the answer.
     */
    public void isAuther(String code){
        String userid = SharedpreUtil.getUserId(mContext);
        String userName = SharedpreUtil.getAcount(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);

        // Errors are ignored entirely, so on failure the view receives no answer and keeps its
        // prior state.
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
                        mView.showIsSuccess(s);
                    }


                });
    }
    /**
     * Same check as isAuther, but the result goes to showIsAllRead so the view can tell the
     * answers apart.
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
    }
    /**
     * Same check again, routed to showIsSend.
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
    }
    /**
     * Marks an item as read; its success result reuses showIsSuccess, the same callback isAuther
     * uses, so the view cannot tell which request answered.
     */
    public void commitList(String itemId,String workItemId){
        mView.showProgress();
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);

        mSubscription = mWorkService.setReadList(userid, sessionid,itemId,workItemId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        // Progress was shown before the call, so both outcomes must hide it.
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(String s) {

                        mView.hideProgress();
                        mView.showIsSuccess(s);
                    }


                });
    }
    /**
     * Loads the to-do type list without a progress indicator; errors are swallowed.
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
    }

    @Override
    public void attachView(TodoWorkView mvpView) {
        mView = mvpView;
    }

    /**
     * After detach, pending callbacks may still run against a null view, since only the last
     * subscription is cancelled.
     */
    @Override
    public void detachView() {

        mView = null;
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
