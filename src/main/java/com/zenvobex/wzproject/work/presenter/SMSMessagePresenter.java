/*
 * Fetches a filtered, paged SMS list and sends an SMS to a set of receivers for the current user.
 * Each method reads the stored user id and session id, shows progress, runs the call on a new
 * thread and returns to the view on the main thread. On error both methods only hide the progress,
 * and no error callback reaches the view. detachView drops the view and unsubscribes both held
 * requests.
 */
package com.zenvobex.wzproject.work.presenter;

import android.content.Context;

import com.zenvobex.common.base.Presenter;
import com.zenvobex.wzproject.http.RetrofitUtils;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.work.model.SMSmessageModel;
import com.zenvobex.wzproject.work.view.SMSmessageView;
import com.zenvobex.wzproject.work.workApi.WorkService;

import java.util.ArrayList;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for the SMS list and for sending messages, with the last list request and the last
 * send request kept cancellable.
 */
public class SMSMessagePresenter implements Presenter<SMSmessageView> {
    /**
     * Replaced on each getSMSList call, so only the latest list request is cancelled on detach.
     */
    private Subscription mSubscription;
    /**
     * Replaced on each sendSms call in the same way as the list handle.
     */
    private Subscription mSendSubscription;

    private SMSmessageView mView;
    private WorkService mWorkService;
    private Context mContext;


    public SMSMessagePresenter(Context context, SMSmessageView view) {
        attachView(view);
        mContext = context;
        mWorkService = RetrofitUtils.createApi(context, WorkService.class);
    }

    /**
     * Both arguments after keyWord are always sent as empty strings, so only keyWord, pageNum,
     * pageCount and flag filter the list.
     */
    public void getSMSList(String keyWord,int pageNum,int pageCount,int flag){

        // Progress is shown first, and it is hidden in whichever of onNext or onError runs.
        mView.showProgress();
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        mSubscription=mWorkService.getSMSList(sessionid,userId,keyWord,"","",pageNum,pageCount,flag)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<SMSmessageModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Only the progress is hidden here. Unlike a successful load, nothing else is
                    // sent to the view.
                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(ArrayList<SMSmessageModel> result) {
                        mView.hideProgress();
                        mView.showSMSList(result);

                    }
                });

    }
    /**
     * receiverIDs is sent as one string, exactly as the caller built it. The reply string goes to
     * showIsSuccess unparsed.
     */
    public void sendSms(String receiverIDs,String content){
        mView.showProgress();
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        mSendSubscription=mWorkService.sendSMS(sessionid,userId,receiverIDs,content)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // As with the list request, a failed send only hides the progress.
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
    public void attachView(SMSmessageView mvpView) {
        this.mView = mvpView;
    }

    @Override
    public void detachView() {
        this.mView = null;
        // The null checks let detachView run safely before either request has been made.
        if (mSubscription!=null){
            mSubscription.unsubscribe();
        }
        if (mSendSubscription!=null){
            mSendSubscription.unsubscribe();
        }
    }
}
