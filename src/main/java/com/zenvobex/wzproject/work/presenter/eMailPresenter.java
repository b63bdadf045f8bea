package com.zenvobex.wzproject.work.presenter;

import android.content.Context;

import com.zenvobex.common.base.Presenter;
import com.zenvobex.wzproject.http.RetrofitUtils;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.work.model.eMailModel;
import com.zenvobex.wzproject.work.view.eMailView;
import com.zenvobex.wzproject.work.workApi.WorkService;

import java.util.ArrayList;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for internal mail: list (flag "0" inbox, "1" sent), detail and delete.
 */
public class eMailPresenter implements Presenter<eMailView> {
    private Subscription mSubscription;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private eMailView mView;
    private WorkService mWorkService;
    private Context mContext;

    public eMailPresenter(Context context, eMailView view) {
        attachView(view);
        mContext = context;
        mWorkService = RetrofitUtils.createApi(context, WorkService.class);
    }

    public void getMailList(String keyword, String flag, int pageNum, int pageCount) {
        mView.showProgress();
        mSubscription = mWorkService.getMailList(SharedpreUtil.getSessionId(mContext), SharedpreUtil.getUserId(mContext),
                keyword, flag, pageNum, pageCount)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<eMailModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(ArrayList<eMailModel> result) {
                        mView.hideProgress();
                        mView.showMailList(result);
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    public void getMailDetail(String mailId, int type) {
        mView.showProgress();
        mSubscription = mWorkService.getMailDetail(SharedpreUtil.getSessionId(mContext), SharedpreUtil.getUserId(mContext), mailId, type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<eMailModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(eMailModel result) {
                        mView.hideProgress();
                        mView.showMailDetail(result);
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    public void deleteMail(String mailIds, int type) {
        mView.showProgress();
        mSubscription = mWorkService.deleteMail(SharedpreUtil.getSessionId(mContext), SharedpreUtil.getUserId(mContext), mailIds, type)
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
                    public void onNext(String result) {
                        mView.hideProgress();
                        mView.showIsSuccess(result);
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    //------------------------------------M-V-P---------------------------------
    @Override
    public void attachView(eMailView mvpView) {
        this.mView = mvpView;
    }

    @Override
    public void detachView() {
        this.mView = null;
        mSubscriptions.clear();
    }
}
