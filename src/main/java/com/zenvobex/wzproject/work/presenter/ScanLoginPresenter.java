/*
 * Sends a scan login request with a scanned checkId for the stored user and session, and reports
 * the server's reply to a ScanView. The call runs on a new thread and its callbacks run on the
 * main thread. Progress is shown before the request and hidden on a reply or an error. detachView
 * drops the view and unsubscribes the request if one was made.
 */
package com.zenvobex.wzproject.work.presenter;

import android.content.Context;

import com.zenvobex.common.base.Presenter;
import com.zenvobex.wzproject.http.RetrofitUtils;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.work.view.ScanView;
import com.zenvobex.wzproject.work.workApi.WorkService;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ScanLoginPresenter implements Presenter<ScanView> {
    /**
     * There is only one handle, so a second scan call replaces it and detachView cancels just the
     * latest request.
     */
    private Subscription mSubscription;

    private ScanView mView;
    private WorkService mWorkService;
    private Context mContext;


    public ScanLoginPresenter(Context context, ScanView view) {
        attachView(view);
        mContext = context;
        mWorkService = RetrofitUtils.createApi(context, WorkService.class);
    }

    /**
     * checkId is the value taken from the scan; the server's reply string goes to the view
     * unchanged.
     */
    public void getScanLogin(String checkId){
        mView.showProgress();
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        // The user id and session id read just above are sent along with checkId.
        mSubscription=mWorkService.getScanLogin(sessionid,userId,checkId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the progress is hidden, and the view receives no result for a
                        // failed scan login.
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(String result) {
                        mView.hideProgress();
                        mView.showIsSuccess(result);

                    }
                });
    }


    //------------------------------------M-V-P---------------------------------
    @Override
    public void attachView(ScanView mvpView) {
        this.mView = mvpView;
    }

    @Override
    public void detachView() {
        this.mView = null;
        // This is null when getScanLogin was never called.
        if (mSubscription!=null){
            mSubscription.unsubscribe();
        }
    }
}
