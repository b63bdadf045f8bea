/*
 * Loads paged incoming and outgoing lists and single-item details for one view, each through a
 * WorkService call made with the stored session and user ids. All four fetches follow the same
 * path: show progress, run the request on a new thread, deliver on the Android main thread, hide
 * progress, then pass the data or a network-error signal to the view. Every subscription also goes
 * into one shared set, so detachView can cancel them all at once after dropping the view.
 */
package com.zenvobex.wzproject.work.presenter;

import android.content.Context;

import com.zenvobex.common.base.Presenter;
import com.zenvobex.wzproject.http.RetrofitUtils;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.work.model.IncomeModel;
import com.zenvobex.wzproject.work.view.IncomeOutgoView;
import com.zenvobex.wzproject.work.workApi.WorkService;

import java.util.ArrayList;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class IncomeOrOutgoPresenter implements Presenter<IncomeOutgoView> {
    /**
     * Set by attachView and set to null by detachView; the callbacks read this field when a result
     * is delivered, not when the request starts.
     */
    private IncomeOutgoView mView;
    private WorkService mWorkService;
    /**
     * Holds only the most recent request; mSubscriptions holds every one, so detachView also
     * cancels an earlier call still in flight.
     */
    private Subscription mSubscription;
    /**
     * Final and emptied with clear rather than unsubscribe, so the set still accepts new requests
     * if a view is attached again. Finished requests stay in it until the next clear.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private Context mContext;

    public IncomeOrOutgoPresenter(Context context, IncomeOutgoView view) {
        attachView(view);
        this.mContext = context;
        mWorkService = RetrofitUtils.createApi(context, WorkService.class);

    }

    /**
     * The incoming and outgoing lists share one view callback, showMessageData, so the view cannot
     * tell which list a result belongs to except by which method it last called.
     */
    public void getIncomeOrout(String keyWord ,int flag, int pageNo, int pageCount) {
        // The ids are read from shared storage on each call rather than cached in the presenter,
        // so the values current at request time are sent.
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        // It is hidden again in onNext or onError, whichever arrives.
        mView.showProgress();
        // subscribeOn moves the network call off the main thread, and observeOn brings the
        // callbacks back to it so the view can update its widgets directly. Example: calling this
        // and then getOutList before the first returns leaves mSubscription on the second call.
        // Both are in mSubscriptions, and both lists reach showMessageData in whichever order they
        // arrive.
        mSubscription = mWorkService.getIncomeList(sessionid, userId,keyWord, flag, pageNo, pageCount).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<IncomeModel>>() {
            // Nothing is done on completion; progress is already handled in onNext or onError.
            @Override
            public void onCompleted() {

            }

            // Progress is hidden before the error is reported, so the spinner does not stay up on
            // failure.
            @Override
            public void onError(Throwable e) {
                mView.hideProgress();
                mView.networkError();
            }

            @Override
            public void onNext(ArrayList<IncomeModel> s) {
                mView.hideProgress();
                mView.showMessageData(s);
            }
        });
        mSubscriptions.add(mSubscription);
    }
    public void getOutList(String keyWord, int flag, int pageNo, int pageCount){
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        mView.showProgress();
        // Same path as getIncomeOrout with the same parameters, but against the outgoing endpoint.
        mSubscription = mWorkService.getOutgoingList(sessionid, userId,keyWord, flag, pageNo, pageCount).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<IncomeModel>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.hideProgress();
                mView.networkError();
            }

            @Override
            public void onNext(ArrayList<IncomeModel> s) {
                mView.hideProgress();
                mView.showMessageData(s);
            }
        });
        mSubscriptions.add(mSubscription);
    }
    /**
     * The two detail methods share showDetail, in the same way the two list methods share
     * showMessageData.
     */
    public void getIncomeDetail(String eventId,String workItemId){
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        mView.showProgress();
        // Emits a single IncomeModel rather than a list, so the result goes to showDetail.
        mSubscription = mWorkService.getIncomeDetail(sessionid, userId,eventId,workItemId).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<IncomeModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.hideProgress();
                mView.networkError();
            }

            @Override
            public void onNext(IncomeModel s) {
                mView.hideProgress();
                mView.showDetail(s);
            }
        });
        mSubscriptions.add(mSubscription);
    }
    public void getOutDetail(String eventId,String workItemId){
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        mView.showProgress();
        mSubscription = mWorkService.getOutDetail(sessionid, userId,eventId,workItemId).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<IncomeModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.hideProgress();
                mView.networkError();
            }

            @Override
            public void onNext(IncomeModel s) {
                mView.hideProgress();
                mView.showDetail(s);
            }
        });
        mSubscriptions.add(mSubscription);
    }


    @Override
    public void attachView(IncomeOutgoView mvpView) {
        mView = mvpView;
    }

    @Override
    public void detachView() {
        mView = null;
        // Unsubscribes every request still pending, so their callbacks, which read mView, are not
        // delivered after it was set to null.
        mSubscriptions.clear();
    }
}
