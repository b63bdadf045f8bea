/*
 * Drives the tag screen through MineService: it lists focus tags by keyword and page, adds a tag
 * and deletes one. Every request shows progress on the attached LabelView and reads the session
 * and user ids from SharedpreUtil. It runs on a new thread and reports on the Android main thread,
 * hiding progress on both success and error. All subscriptions go into one CompositeSubscription
 * that detachView clears.
 */
package com.zenvobex.wzproject.mine.presenter;

import android.content.Context;

import com.zenvobex.common.base.Presenter;
import com.zenvobex.wzproject.http.RetrofitUtils;
import com.zenvobex.wzproject.mine.mineApi.MineService;
import com.zenvobex.wzproject.mine.model.LabelModel;
import com.zenvobex.wzproject.mine.view.LabelView;
import com.zenvobex.wzproject.utils.SharedpreUtil;

import java.util.ArrayList;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 标签
 */

public class LabelPresenter implements Presenter<LabelView> {

    /**
     * Needed from construction until detach. The request methods call it unchecked, so calling one
     * after detachView throws a NullPointerException.
     */
    private LabelView mView;

    private MineService mService;

    private Subscription mSubscription;

    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    private Context mContext;

    /**
     * Attaches the view and creates the MineService proxy once, and every request reuses it.
     */
    public LabelPresenter(Context context, LabelView view) {
        attachView(view);
        this.mContext = context;
        mService = RetrofitUtils.createApi(context, MineService.class);
    }

    /**
     * 标签列表接口
     */
    public void getLabelList(String keyword, int pageNum, int pageCount) {
        mView.showProgress();
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionid =SharedpreUtil.getSessionId(mContext);
        // keyword, pageNum and pageCount go to the server unchanged; no page arithmetic happens
        // here.
        mSubscription = mService.getLabelList(sessionid, userid, keyword, pageNum, pageCount)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<LabelModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only hides progress: showLabelData is not called, so
                        // the view receives nothing else.
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(ArrayList<LabelModel> s) {
                        mView.hideProgress();
                        mView.showLabelData(s);
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    /**
     * 标签添加接口
     */
    public void addLabel(String name,String personId) {
        mView.showProgress();
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        // The single name and id fill the plural personNames and personIds query fields.
        mSubscription = mService.addLabel(sessionid, userid, name, personId)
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
                        // The raw reply string is passed on, and the view decides whether it means
                        // success.
                        mView.isAddSuccess(s);
                    }
                });
        mSubscriptions.add(mSubscription);
    }
    /**
     * 标签删除接口
     */
    public void deleteLabel(String personId) {
        // Deletion goes through the cancelLabel endpoint with one personId.
        mView.showProgress();
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionid =SharedpreUtil.getSessionId(mContext);
        // Each new request replaces mSubscription and is also kept in mSubscriptions, so every
        // request is cancelled on detach.
        mSubscription = mService.cancelLabel(sessionid, userid, personId)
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
                        mView.isDeleteSuccess(s);
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    @Override
    public void attachView(LabelView mvpView) {
        mView = mvpView;
    }

    @Override
    public void detachView() {
        // Clearing unsubscribes every pending request and leaves the CompositeSubscription usable,
        // so a later attachView followed by new requests works again.
        mView = null;
        mSubscriptions.clear();
    }

}
