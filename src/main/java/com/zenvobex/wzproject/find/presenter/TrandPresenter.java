/*
 * Drives a TrandView from remote work-trend calls. Each public request method reads the stored
 * user id and session id, shows progress, calls one FindService endpoint, and routes the result or
 * error back to the view. Work runs on a new background thread, and results come back on the
 * Android main thread, so view callbacks run on the UI thread. Every started request is kept in
 * one CompositeSubscription that detachView clears. A view must be attached before any request,
 * which the constructor ensures.
 */
package com.zenvobex.wzproject.find.presenter;

import android.content.Context;

import com.zenvobex.common.base.Presenter;
import com.zenvobex.wzproject.find.findApi.FindService;
import com.zenvobex.wzproject.find.model.WorkTrendDetailModel;
import com.zenvobex.wzproject.find.model.WorkTrendModel;
import com.zenvobex.wzproject.find.view.TrandView;
import com.zenvobex.wzproject.http.RetrofitUtils;
import com.zenvobex.wzproject.utils.SharedpreUtil;

import java.util.ArrayList;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 交办-待办
 */

public class TrandPresenter implements Presenter<TrandView> {
    private TrandView mView;
    /**
     * Built once in the constructor from the given Context. Every request goes through this
     * service, with the session id first and the user id second.
     */
    private FindService mService;
    /**
     * Holds only the most recently started request; earlier ones stay reachable only through
     * mSubscriptions.
     */
    private Subscription mSubscription;
    /**
     * Cleared rather than unsubscribed on detach. In RxJava 1, clear() cancels its members but
     * leaves the composite usable, so requests started after a later attachView are still tracked.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Used to build the service and to read the stored ids at each request.
     */
    private Context mContext;
    /**
     * The view is attached before the service is created, so mView is set as soon as
     * construction ends; every request method needs it and will throw if called after detachView.
     */
    public TrandPresenter(Context context,TrandView view){
        attachView(view);
        mContext = context;
        mService= RetrofitUtils.createApi(context,FindService.class);
    }
    /**
     * Fetches one page of all trends matching keyword; page and pageCount reach the service
     * unchanged, with no range check here.
     */
    public void getTrandList(String keyword,int page,int pageCount){
        // Ids are read fresh on every call, so a changed login is picked up without rebuilding the
        // presenter.
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        mView.showProgress();
        // Each call overwrites mSubscription and also keeps it in mSubscriptions, so detachView
        // cancels every request still running, not only the latest.
        mSubscription = mService.getAllTrandList(sessionId,userid,keyword,page,pageCount).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<WorkTrendModel>>() {
                    // onNext and onError each hide the progress themselves, so completion does no
                    // work here.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error the stream reports is hidden behind the same networkError
                        // call, after the progress indicator is dismissed.
                        mView.hideProgress();
                        mView.networkError();
                    }

                    @Override
                    public void onNext(ArrayList<WorkTrendModel> set) {
                        mView.hideProgress();
                        mView.showTrandData(set);
                    }
                });
        mSubscriptions.add(mSubscription);
    }
    /**
     * Same flow as the keyword overload, but doFlag is added and the getTrandDoList endpoint is
     * used. Both overloads feed showTrandData, so the view cannot tell which list arrived.
     */
    public void getTrandList(String keyWord,int doFlag, int page,int pageCount){
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        mView.showProgress();
        // newThread starts a fresh thread for each request rather than sharing a pool; observeOn
        // moves onNext and onError back to the main thread.
        mSubscription = mService.getTrandDoList(sessionId,userId,keyWord,doFlag,page,pageCount).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<WorkTrendModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                        mView.networkError();
                    }

                    @Override
                    public void onNext(ArrayList<WorkTrendModel> set) {
                        mView.hideProgress();
                        mView.showTrandData(set);
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    /**
     * Sends one workflow step to submitWorkDo. Every argument, including isPublished and flag,
     * passes through without checks, and the returned String goes to showTrandDateSuccess as is.
     */
    public void submitDate(String nextProcess,String nextPersonId,String content,String workTrendId, String workItemId, String notifyTime,int isPublished,String flag){
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        mView.showProgress();
        mSubscription = mService.submitWorkDo(sessionId,userid,nextProcess,nextPersonId,content,workTrendId,workItemId,notifyTime,isPublished,flag).subscribeOn(Schedulers.newThread())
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
                    public void onNext(String set) {
                        mView.hideProgress();
                        mView.showTrandDateSuccess(set);
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    /**
     * Same list flow against getMyWorkTrandList; results reach the same showTrandData callback as
     * the other list methods.
     */
    public void getMyWorkTrandList(String keyWord, int page, int pageCount){
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        mView.showProgress();
        mSubscription = mService.getMyWorkTrandList(sessionId,userId,keyWord,page,pageCount).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<WorkTrendModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                        mView.networkError();
                    }

                    @Override
                    public void onNext(ArrayList<WorkTrendModel> set) {
                        mView.hideProgress();
                        mView.showTrandData(set);
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    /**
     * Same list flow against getMyTrandList, again ending in showTrandData, so the view shows
     * whichever list finished last.
     */
    public void getMyTrandList(String keyWord, int page, int pageCount){
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        mView.showProgress();
        mSubscription = mService.getMyTrandList(sessionId,userId,keyWord,page,pageCount).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<WorkTrendModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                        mView.networkError();
                    }

                    @Override
                    public void onNext(ArrayList<WorkTrendModel> set) {
                        mView.hideProgress();
                        mView.showTrandData(set);
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    /**
     * Fetches one item by workTrendId and hands the single detail model to showDetail rather than
     * the list callback.
     */
    public void getTrandDetial(String workTrendId){
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        mView.showProgress();
        mSubscription = mService.getTrandDetail(sessionId,userid,workTrendId).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WorkTrendDetailModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                        mView.networkError();
                    }

                    @Override
                    public void onNext(WorkTrendDetailModel set) {
                        mView.hideProgress();
                        mView.showDetail(set);
                    }
                });
        mSubscriptions.add(mSubscription);
    }


    /**
     * Replaces any previous view without touching running requests; their callbacks read the field
     * when they fire, so results go to the new view.
     */
    @Override
    public void attachView(TrandView mvpView) {
        mView =  mvpView;
    }

    @Override
    public void detachView() {
        // The view is cleared, then every request still running is cancelled, so none of them
        // delivers to the nulled view.
        mView=null;
        mSubscriptions.clear();
    }

}
