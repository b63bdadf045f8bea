/*
 * Moves a work event through its process for DealEventView. getProcess loads the next possible
 * steps for a work item, submitEvent sends the handling decision, and submitImportentEvent flags
 * the event as important. Each call reads the stored staff and session ids, runs the WorkService
 * request on a new thread, delivers on the main thread, and adds the request to mSubscriptions.
 * detachView nulls the view and cancels all of them, so the view must stay attached while any
 * request is running.
 */
package com.zenvobex.wzproject.work.presenter;

import android.content.Context;

import com.zenvobex.common.base.Presenter;
import com.zenvobex.wzproject.http.RetrofitUtils;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.work.model.ProcessModel;
import com.zenvobex.wzproject.work.view.DealEventView;
import com.zenvobex.wzproject.work.workApi.WorkService;

import java.util.ArrayList;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DealEventPresenter implements Presenter<DealEventView> {

    private Context mContext;
    private Subscription mSubscription;
    /**
     * Collects every request so detachView can cancel them all at once; mSubscription only points
     * at the latest one.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private WorkService mWorkService;
    private DealEventView mView;

    public DealEventPresenter(Context context, DealEventView view) {
        attachView(view);
        mContext = context;
        mWorkService = RetrofitUtils.createApi(context, WorkService.class);
    }

    /**
     * 获取环节
     */
    public void getProcess(String workItemId) {
        // No progress indicator is shown for this load, yet onError still calls hideProgress, and
        // onNext hands the steps over without touching progress.
        String staffId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        mSubscription = mWorkService.getNextProcessList(sessionId, staffId, workItemId)

                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<ProcessModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(ArrayList<ProcessModel> s) {
                        // The list of next steps goes straight to the view; no progress change is
                        // made on success.
                        mView.showProcess(s);
                    }
                });
        mSubscriptions.add(mSubscription);
    }



    /**
     * 处理事件
     */
    public void submitEvent(int flag,  String nextProcess,  String workItemId,  String eventId,
                            String nextPersonId, String personIds, String dealContent,String notifyTime,String togetherId,String fileTime) {
        // Progress is shown before the ids are read, so the view reacts as soon as the user
        // submits.
        mView.showProgress();
        String staffId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        // All ten arguments are sent after the session and staff ids in the order received; flag
        // is passed as an int and the others as strings, unchecked, so empty or null values reach
        // the service as given.
        mSubscription = mWorkService.submitProcess(sessionId, staffId, flag, nextProcess, workItemId, eventId, nextPersonId, personIds, dealContent,notifyTime,togetherId,fileTime)

                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                        mView.netWorkError();
                    }

                    @Override
                    public void onNext(String s) {
                        mView.hideProgress();
                        // The server's string reply is passed to showIsSuccess unparsed; deciding
                        // success from it is up to the view.
                        mView.showIsSuccess(s);
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    /**
     * 重点事件
     */
    public void submitImportentEvent(String eventId, String leaderId, String leaderName
            ,String departmentId,String department,String undertakeTime) {
        mView.showProgress();
        String staffId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        // Flags the event as important with the chosen leader, department and time; the server
        // reply goes to showIsImportent.
        mSubscription = mWorkService.submitImportentEvent(sessionId, staffId, eventId, leaderId, leaderName,departmentId,department,undertakeTime)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both submit methods handle failure the same way: hide progress, then
                        // report netWorkError.
                        mView.hideProgress();
                        mView.netWorkError();
                    }

                    @Override
                    public void onNext(String s) {
                        mView.hideProgress();
                        mView.showIsImportent(s);
                    }
                });
        mSubscriptions.add(mSubscription);
    }


    /**
     * Only stores the reference; requests started later use whatever view is set when their
     * callbacks run.
     */
    @Override
    public void attachView(DealEventView mvpView) {
        mView = mvpView;
    }

    @Override
    public void detachView() {
        // Clears the view first and then cancels every request still running.
        mView = null;
        mSubscriptions.clear();
    }
}
