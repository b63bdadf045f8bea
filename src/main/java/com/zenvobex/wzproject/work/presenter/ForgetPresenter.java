/*
 * Manages missed sign-in records for ForgetView. It lists them for a time range and flag with
 * paging, loads all dates that have such records, loads one record's detail, and submits handling
 * either from the to-do flow (dealEvent) or from the list (getForgetApply). Each method reads the
 * stored staff and session ids on every call, runs the WorkService request on a new thread and
 * delivers on the main thread. Every request is added to mSubscriptions so detachView can cancel
 * them together. The view must be attached whenever a callback runs.
 */
package com.zenvobex.wzproject.work.presenter;

import android.content.Context;

import com.zenvobex.common.base.Presenter;
import com.zenvobex.wzproject.http.RetrofitUtils;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.work.model.ForgetDetailModel;
import com.zenvobex.wzproject.work.model.ForgetModel;
import com.zenvobex.wzproject.work.view.ForgetView;
import com.zenvobex.wzproject.work.workApi.WorkService;

import java.util.ArrayList;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ForgetPresenter implements Presenter<ForgetView> {

    private Context mContext;
    private Subscription mSubscription;
    /**
     * Collects every started request; mSubscription only refers to the latest.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private WorkService mWorkService;
    private ForgetView mView;

    public ForgetPresenter(Context context, ForgetView view) {
        attachView(view);
        mContext = context;
        mWorkService = RetrofitUtils.createApi(context, WorkService.class);
    }

    /**
     * 获取漏签到列表
     */
    public void getForgetList(String startTime, String endTime, int flag,int pageNum,int pageCount) {
        // pageNum and pageCount are forwarded unchanged.
        mView.showProgress();
        String staffId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        mSubscription = mWorkService.getForgetList( sessionId,staffId,startTime,endTime,flag,pageNum,pageCount)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<ForgetModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure progress is hidden and the view is told through netWorkError.
                        mView.hideProgress();
                        mView.netWorkError();
                    }

                    @Override
                    public void onNext(ArrayList<ForgetModel> s) {
                        mView.hideProgress();
                        mView.showForgetList(s);
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    /**
     * Loads every date with a missed sign-in, with no progress indicator; the session id is read
     * first here, but it is still passed before the staff id.
     */
    public void getAllForgetDate() {
        String sessionId = SharedpreUtil.getSessionId(mContext);
        String staffId = SharedpreUtil.getUserId(mContext);
        mSubscription = mWorkService.getForgetDate( sessionId,staffId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    // A failure gives the view no callback at all, so showForgetDates is simply
                    // never called.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ArrayList<String> s) {
                        // The list of date strings is passed as received, with no parsing or
                        // sorting.
                        mView.showForgetDates(s);
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    /**
     * 获取漏签到详情
     */
    public void getForgetDetial(String attendanceId) {
        mView.showProgress();
        String staffId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        // Loads one record by attendanceId; the result is a single model, not a list.
        mSubscription = mWorkService.getForgetDetail( sessionId,staffId,attendanceId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ForgetDetailModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed detail load only hides progress; the view gets no error
                        // callback.
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(ForgetDetailModel s) {
                        mView.hideProgress();
                        mView.showForgetDetail(s);
                    }
                });
        mSubscriptions.add(mSubscription);
    }


    /**
     * 从待办处理漏签到
     */
    public void dealEvent(String nextProcess, String workItemId, String attendanceId, String nextPersonId, String personIds, String content, String filesId,int notifyType, String notifyTime) {
        // Handles a missed sign-in from the to-do list; notifyType and notifyTime are sent
        // unchanged with the process data.
        mView.showProgress();
        String staffId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        // The arguments are sent in the order received; filesId and notifyType sit between content
        // and notifyTime in the service call.
        mSubscription = mWorkService.submitForgetUnSolve( sessionId,staffId,nextProcess,workItemId,attendanceId,nextPersonId,personIds,content,filesId,notifyType, notifyTime)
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
                        // Both submit paths report through the same showIsSuccess callback with
                        // the raw server string.
                        mView.showIsSuccess(s);
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    /**
     * 列表处理漏签到
     * @param attachmentId 附件
     * @param reason 说明
     * @param attendanceId 漏签到记录Id
     */
    public void getForgetApply(String applyTime, String forgetTime, int type, String nextProcess, String nextPersonId,
                                 String personIds, String attachmentId, String reason, String notifyTime, String workItemId,
                                 String attendanceId) {
        // Eleven values are forwarded in order after the session and staff ids; type is the only
        // int, and workItemId and attendanceId come last.
        mView.showProgress();
        String staffId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        // A new request replaces mSubscription; mSubscriptions keeps it with the others for detach.
        mSubscription = mWorkService.commitForgetApply( sessionId,staffId,applyTime,forgetTime,type,nextProcess,nextPersonId,personIds,attachmentId,reason,notifyTime,workItemId,attendanceId)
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
                        // The reply string goes to the view unparsed, just as it does in
                        // dealEvent.
                        mView.showIsSuccess(s);
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    /**
     * Only stores the reference; the constructor calls this before the API is built.
     */
    @Override
    public void attachView(ForgetView mvpView) {
        mView = mvpView;
    }

    @Override
    public void detachView() {
        // Clears the view, then cancels every request still running, so none hits the null view.
        mView = null;
        mSubscriptions.clear();
    }
}
