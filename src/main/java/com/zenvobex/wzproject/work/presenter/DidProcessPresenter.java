/*
 * Loads a process instance's history records for DIdProcessView in three ways: by instance id
 * alone, or as the send-side or receive-side next-step list for an instance and event. Each method
 * shows progress, reads the staff and session ids, calls WorkService on a new thread and delivers
 * on the main thread. Requests are kept in mSubscriptions and cancelled together on detach. Of the
 * three, only getProcess reports a failure to the view through networkError.
 */
package com.zenvobex.wzproject.work.presenter;

import android.content.Context;

import com.zenvobex.common.base.Presenter;
import com.zenvobex.wzproject.http.RetrofitUtils;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.work.model.DidProcessModel;
import com.zenvobex.wzproject.work.view.DIdProcessView;
import com.zenvobex.wzproject.work.workApi.WorkService;

import java.util.ArrayList;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for the handled-process history; all three loads deliver to the same showMessageData
 * callback.
 */
public class DidProcessPresenter implements Presenter<DIdProcessView> {

    private Context mContext;
    private Subscription mSubscription;
    /**
     * Holds every started load; clearing it in detachView cancels all three kinds at once.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private WorkService mWorkService;
    private DIdProcessView mView;

    public DidProcessPresenter(Context context, DIdProcessView view) {
        attachView(view);
        mContext = context;
        mWorkService = RetrofitUtils.createApi(context, WorkService.class);
    }

    /**
     * The ids are read before progress is shown; the order makes no difference, because nothing
     * runs until the subscription starts.
     */
    public void getProcess(String instanceId) {
        String staffId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        mView.showProgress();
        mSubscription = mWorkService.getProcessList(sessionId, staffId, instanceId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<DidProcessModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                        // This is the only load in the class that tells the view about a failure.
                        mView.networkError();
                    }

                    @Override
                    public void onNext(ArrayList<DidProcessModel> s) {
                        mView.hideProgress();
                        mView.showMessageData(s);
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    /**
     * On failure this only hides progress; the view gets no error callback.
     */
    public void getSendProcess( String processInstanceId, String eventId) {
        mView.showProgress();
        String staffId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        mSubscription = mWorkService.getSendNextProcessList(sessionId, staffId, processInstanceId, eventId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<DidProcessModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(ArrayList<DidProcessModel> s) {
                        mView.hideProgress();
                        mView.showMessageData(s);
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    /**
     * Same flow as getSendProcess but against the receive-side endpoint; since both deliver to
     * showMessageData, if both are running, the reply that arrives last is the last one the view
     * receives.
     */
    public void getReceiveProcess(String processInstanceId, String eventId) {
        mView.showProgress();
        String staffId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        mSubscription = mWorkService.getReceiveNextProcessList(sessionId, staffId, processInstanceId, eventId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<DidProcessModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(ArrayList<DidProcessModel> s) {
                        mView.hideProgress();
                        mView.showMessageData(s);
                    }
                });
        mSubscriptions.add(mSubscription);
    }



    /**
     * The view must be attached before any load, because each method calls showProgress right
     * away.
     */
    @Override
    public void attachView(DIdProcessView mvpView) {
        mView = mvpView;
    }

    @Override
    public void detachView() {
        mView = null;
        // Cancels every request still running, not only the latest load.
        mSubscriptions.clear();
    }
}
