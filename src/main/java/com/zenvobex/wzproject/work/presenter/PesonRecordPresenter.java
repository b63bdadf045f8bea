/*
 * Loads and saves the current user's work records through the work service. It can fetch a paged
 * list between two times, one record's detail or one week's record, and it can add a record. Each
 * request method reads the user id and session id from stored preferences and shows progress. It
 * then runs the call on a new thread and delivers the result to the attached view on the Android
 * main thread, hiding progress on either a result or an error. Every subscription joins one shared
 * CompositeSubscription, so detachView drops the view and cancels all pending requests together.
 */
package com.zenvobex.wzproject.work.presenter;

import android.content.Context;

import com.zenvobex.common.base.Presenter;
import com.zenvobex.wzproject.http.RetrofitUtils;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.work.model.PersonRecordDetailModel;
import com.zenvobex.wzproject.work.model.PersonRecordModel;
import com.zenvobex.wzproject.work.view.PersonRecordView;
import com.zenvobex.wzproject.work.workApi.WorkService;

import java.util.ArrayList;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Descripe:工作记录
 */

public class PesonRecordPresenter implements Presenter<PersonRecordView> {
    /**
     * Only the most recent request is held here; every one is also kept in mSubscriptions, so
     * detachView cancels all that are still running.
     */
    private Subscription mSubscription;
    /**
     * In RxJava 1, an unsubscribed composite at once unsubscribes anything added to it later, but
     * a cleared one keeps accepting new requests. That is why detachView calls clear here and not
     * unsubscribe, so the presenter can still be used after a detach.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    private PersonRecordView mView;
    private WorkService mWorkService;
    /**
     * Used to read the stored user id and session id before each request and to build the service.
     */
    private Context mContext;


    /**
     * The view is attached first so the request methods can call showProgress on it at once. The
     * service is built a single time here and is reused by every request.
     */
    public PesonRecordPresenter(Context context, PersonRecordView view) {
        attachView(view);
        mContext = context;
        mWorkService = RetrofitUtils.createApi(context, WorkService.class);
    }

    /**
     * Loads one page of records between startTime and endTime; pageNum and pageCount are passed to
     * the service unchanged.
     */
    public void getRecordList(String startTime, String endTime,int pageNum,int pageCount){
        // The user id and session id are read afresh on each call, so a session saved to
        // preferences after construction is used by the next request.
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        // Progress is shown before the request starts and is hidden again in onNext or onError,
        // whichever arrives.
        mView.showProgress();
        // subscribeOn runs the network call on a newly created thread, and observeOn moves the
        // callbacks to the main thread so the view may touch its widgets.
        mSubscription=mWorkService.getPesonRecordList(sessionid,userId,startTime,endTime,pageNum,pageCount)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<PersonRecordModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                        mView.networkError();

                    }

                    @Override
                    public void onNext(ArrayList<PersonRecordModel> result) {
                        mView.hideProgress();
                        mView.showRecordData(result);

                    }
                });
        // The subscription is added right after subscribing so that a later detachView can cancel
        // the request even while it is still running.
        mSubscriptions.add(mSubscription);
    }

    /**
     * Loads the detail of one record by its workRecordId and hands it to the same view callback
     * that getRecordWeek uses.
     */
    public void getRecordDetail(String workRecordId){
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        mView.showProgress();
        // This uses the same newThread and main-thread scheduling as the list request, and on
        // failure it calls the same networkError callback.
        mSubscription=mWorkService.getPesonRecordDetail(sessionid,userId,workRecordId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PersonRecordDetailModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                        mView.networkError();

                    }

                    @Override
                    public void onNext(PersonRecordDetailModel result) {
                        mView.hideProgress();
                        mView.showRecordDetail(result);

                    }
                });
        mSubscriptions.add(mSubscription);
    }
    /**
     * Loads the record for the week given by time, with type passed to the service unchanged. The
     * result reaches the view through showRecordDetail, just as a detail lookup does.
     */
    public void getRecordWeek(String time, String type ){
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        mView.showProgress();
        mSubscription=mWorkService.getPesonRecordWeek(sessionid,userId,time,type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PersonRecordDetailModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                        mView.networkError();

                    }

                    @Override
                    public void onNext(PersonRecordDetailModel result) {
                        mView.hideProgress();
                        mView.showRecordDetail(result);

                    }
                });
        mSubscriptions.add(mSubscription);
    }

    /**
     * Sends a record with its date range, content, week number, year and isShow flag, and passes
     * workRecordId as given. The server's reply string goes to isSuccess without being parsed
     * here.
     */
    public void addPersonRecord(String beginDate, String endDate, String content, String workRecordId,int weekNo,int isShow,int year){
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        mView.showProgress();
        mSubscription=mWorkService.addPersonRecord(sessionid,userId,beginDate, endDate, content, workRecordId,weekNo,isShow,year)
               .subscribeOn(Schedulers.newThread())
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
                    public void onNext(String result) {
                        mView.hideProgress();
                        mView.isSuccess(result);

                    }
                });
        // This joins the same composite as the read requests, so a detach also cancels a save that
        // is still in flight.
        mSubscriptions.add(mSubscription);
    }


    //------------------------------------M-V-P---------------------------------
    @Override
    public void attachView(PersonRecordView mvpView) {
        this.mView = mvpView;
    }

    @Override
    public void detachView() {
        // The view is dropped first, and clearing then unsubscribes every pending request, so
        // their callbacks, which all call the view, are stopped.
        this.mView = null;
        mSubscriptions.clear();
    }
}
