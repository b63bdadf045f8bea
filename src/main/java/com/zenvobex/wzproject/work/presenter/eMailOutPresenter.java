package com.zenvobex.wzproject.work.presenter;

import android.content.Context;

import com.zenvobex.common.base.Presenter;
import com.zenvobex.wzproject.http.RetrofitUtils;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.work.model.eMailOutModel;
import com.zenvobex.wzproject.work.view.eMailOutView;
import com.zenvobex.wzproject.work.workApi.WorkService;

import java.util.ArrayList;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for external mail: list (flag "0" inbox, "1" sent), detail and delete; no date or person filter is set.
 */
public class eMailOutPresenter implements Presenter<eMailOutView> {
    private Subscription mSubscription;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private eMailOutView mView;
    private WorkService mWorkService;
    private Context mContext;

    public eMailOutPresenter(Context context, eMailOutView view) {
        attachView(view);
        mContext = context;
        mWorkService = RetrofitUtils.createApi(context, WorkService.class);
    }

    public void getMailList(String keyword, String flag, int pageNum, int pageCount) {
        mView.showProgress();
        mSubscription = mWorkService.getOutMailList(SharedpreUtil.getSessionId(mContext), SharedpreUtil.getUserId(mContext), "", "", "",
                keyword, flag, pageNum, pageCount)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<eMailOutModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(ArrayList<eMailOutModel> result) {
                        mView.hideProgress();
                        mView.showMailList(result);
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    public void getMailDetail(String mailId, String type) {
        mView.showProgress();
        mSubscription = mWorkService.getOutMailDetail(SharedpreUtil.getSessionId(mContext), SharedpreUtil.getUserId(mContext), mailId, type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<eMailOutModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(eMailOutModel result) {
                        mView.hideProgress();
                        mView.showMailDetail(result);
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    public void deleteMail(String mailIds, String type) {
        mView.showProgress();
        mSubscription = mWorkService.deleteOutMail(SharedpreUtil.getSessionId(mContext), SharedpreUtil.getUserId(mContext), mailIds, type)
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
    public void attachView(eMailOutView mvpView) {
        this.mView = mvpView;
    }

    @Override
    public void detachView() {
        this.mView = null;
        mSubscriptions.clear();
    }
}
