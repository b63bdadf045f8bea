package com.zenvobex.wzproject.work.presenter;

import android.content.Context;

import com.zenvobex.common.base.Presenter;
import com.zenvobex.wzproject.http.RetrofitUtils;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.work.model.OutgoingDetialModel;
import com.zenvobex.wzproject.work.model.OutgoingModel;
import com.zenvobex.wzproject.work.view.OutgoingView;
import com.zenvobex.wzproject.work.workApi.WorkService;

import java.util.ArrayList;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for outgoing requests: list, detail, handling and applying. All four share one
 * mSubscription and are all kept in mSubscriptions, so every pending one is cancelled on detach.
 */
public class OutgoingPresenter implements Presenter<OutgoingView> {

    private OutgoingView mView;
    private Subscription mSubscription;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private WorkService mWorkService;

    private Context mContext;

    /**
     * The view is attached before the service is created, so it is set even if createApi throws.
     */
    public OutgoingPresenter(Context context, OutgoingView view) {
        this.attachView(view);
        mContext = context;
        mWorkService = RetrofitUtils.createApi(context, WorkService.class);
    }


    /**
     * @param beginDate 开始时间
     * @param endDate   结束时间
     * @param status    状态
     * @param pageNum   第几页
     * @param pageCount 一页多少
     */
    public void getOutgoingList(String beginDate, String endDate, int status, int pageNum, int pageCount) {
        // The progress indicator is shown before the credentials are read, which matches the order
        // in the other outgoing calls.
        mView.showProgress();
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        mSubscription = mWorkService.getOutgoingList(sessionId, userId, beginDate, endDate, status, pageNum, pageCount)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<OutgoingModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // A list failure also reports netWorkError, as dealEvent and getOutgoingApply
                    // do; a detail failure only hides the indicator.
                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                        mView.netWorkError();
                    }

                    @Override
                    public void onNext(ArrayList<OutgoingModel> s) {
                        mView.hideProgress();
                        mView.showOutgoingList(s);
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    /**
     * Loads one outgoing record by workId. Errors are silent apart from hiding the progress
     * indicator.
     */
    public void getOutgoingDetial(String workId) {
        mView.showProgress();
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);

        mSubscription = mWorkService.getOutgoingDetail(sessionId, userId, workId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OutgoingDetialModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(OutgoingDetialModel s) {
                        mView.hideProgress();
                        mView.showOutgoingDetail(s);
                    }
                });
        mSubscriptions.add(mSubscription);

    }


    /**
     * @param nextProcess   下一处理环节
     * @param workItemId    待办id
     * @param personIds     处理人id，可以为多个人，隔开
     * @param content       处理内容
     * @param realBackTime  外出回来的时间
     */
    public void dealEvent(String nextProcess, String workItemId, String attendanceId,
                          String nextPersonId, String personIds, String content,
                          String filesId, int notifyType, String notifyTime, String realBackTime) {
        mView.showProgress();
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);

        // The twelve arguments are positional and mostly strings, so their order must match
        // submitOutUnSolve or values will land in the wrong fields.
        mSubscription = mWorkService.submitOutUnSolve(sessionId, userId, nextProcess, workItemId, attendanceId, nextPersonId,
                personIds, content, filesId, notifyType, notifyTime, realBackTime)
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

                    // Both dealEvent and getOutgoingApply report through showIsSuccess, so the
                    // view cannot tell which request answered.
                    @Override
                    public void onNext(String s) {
                        mView.hideProgress();
                        mView.showIsSuccess(s);
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    /**
     * 外出申请
     *
     * @param applyTime     申请时间
     * @param startTime     开始时间
     * @param startType     开始时间类型
     * @param endTime       结束时间
     * @param endType       时间类型
     * @param type          类型
     * @param nextProcess   下一流程
     * @param nextPersonId  下一环节处理人id
     * @param personIds     处理人id，可以为多个人，隔开
     * @param attachmentId  附件id
     * @param reason        原因
     * @param notifyTime    提醒时间
     * @param workItemId    待办id
     * @param attendanceId  外出记录id
     */
    public void getOutgoingApply(String applyTime, String startTime, int startType,
                                 String endTime, int endType, int type,
                                 String nextProcess, String nextPersonId, String personIds,
                                 String attachmentId, String reason,
                                 String notifyTime, String workItemId, String attendanceId) {

        // The progress indicator is shown before the sixteen-argument submit is built.
        mView.showProgress();
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);

        // The order must match the commitOutgoingApply declaration. startType, endType and
        // type are the only int arguments.
        mSubscription = mWorkService.commitOutgoingApply(sessionId, userId, applyTime, startTime,
                startType, endTime, endType, type, nextProcess, nextPersonId, personIds,
                attachmentId, reason, notifyTime, workItemId, attendanceId)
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
                        mView.showIsSuccess(s);
                    }
                });
        mSubscriptions.add(mSubscription);

    }


    @Override
    public void attachView(OutgoingView mvpView) {
        mView = mvpView;
    }

    /**
     * The view is nulled, then every pending request is cancelled, so no callback runs against
     * null.
     */
    @Override
    public void detachView() {
        mView = null;
        mSubscriptions.clear();
    }
}
