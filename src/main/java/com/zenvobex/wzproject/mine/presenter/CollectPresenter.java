/*
 * Drives the favourites screen through WorkService: it fetches the favourites list, checks whether
 * an item is favourited, and favourites an item. Each request method shows progress and reads the
 * session and user ids stored in SharedpreUtil. It then runs the call on a new thread and delivers
 * the result to the attached CollectView on the Android main thread. Every subscription goes into
 * one CompositeSubscription that detachView clears, so the view must stay attached from
 * construction until detach.
 */
package com.zenvobex.wzproject.mine.presenter;

import android.content.Context;

import com.zenvobex.common.base.Presenter;
import com.zenvobex.wzproject.http.RetrofitUtils;
import com.zenvobex.wzproject.mine.model.CollectModel;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.work.view.CollectView;
import com.zenvobex.wzproject.work.workApi.WorkService;

import java.util.ArrayList;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 收藏
 */

public class CollectPresenter implements Presenter<CollectView> {

    /**
     * Set by attachView and nulled by detachView. The request methods dereference it without a
     * check, so calling them after detach throws a NullPointerException.
     */
    private CollectView mView;

    private WorkService mWorkService;

    /**
     * Holds only the most recent request's subscription; cancellation goes through mSubscriptions.
     */
    private Subscription mSubscription;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    private Context mContext;

    /**
     * The view is attached first, and the API proxy is built from the context once and reused by
     * every request.
     */
    public CollectPresenter(Context context, CollectView view) {
        attachView(view);
        this.mContext = context;
        mWorkService = RetrofitUtils.createApi(context, WorkService.class);
    }

    /**
     * 收藏列表
     */
    public void getCollectList(int pageNum, int pageCount) {
        mView.showProgress();
        // The ids are read on every call rather than kept in fields, so a new login is used by the
        // next request.
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionid =SharedpreUtil.getSessionId(mContext);
        // The subscription is stored in a single field and also kept in mSubscriptions, so
        // detachView cancels every request still running, not only the latest one.
        mSubscription = mWorkService.getCollectList(sessionid, userid, pageNum, pageCount)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<CollectModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors only hide the progress indicator; the view gets no list and no error
                    // message.
                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(ArrayList<CollectModel> s) {
                        // Progress is hidden before the data is handed to the view, and completion
                        // does nothing more.
                        mView.hideProgress();
                        mView.showCollectData(s);
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    /**
     * 收藏判断
     */
    public void isContentCollect(String favoriteId, String favoriteType) {
        mView.showProgress();
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        // favoriteId and favoriteType are forwarded unchanged, and the server's reply string goes
        // to showIsContentCollect.
        mSubscription = mWorkService.isContentCollect(sessionid, userid, favoriteId, favoriteType)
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
                        mView.showIsContentCollect(s);
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    /**
     * 收藏
     */
    public void collectContent(String favoriteId,String favoriteType,String favoriteName,String departmentId,String departmentName,int isCancel) {
        mView.showProgress();
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionid =SharedpreUtil.getSessionId(mContext);
        // All six content arguments and isCancel are forwarded as given, and the reply string goes
        // to showIsCollect.
        mSubscription = mWorkService.collectContent(sessionid, userid, favoriteId, favoriteType,favoriteName,departmentId,departmentName,isCancel)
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
                        mView.showIsCollect(s);
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    @Override
    public void attachView(CollectView mvpView) {
        mView = mvpView;
    }

    @Override
    public void detachView() {
        // The view is cleared, then every request still running is cancelled, so none of their
        // callbacks hits the null view.
        mView = null;
        mSubscriptions.clear();
    }

}
