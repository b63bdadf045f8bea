/*
 * Loads bulletin-board message lists and details and submits a handling step for a message,
 * reporting each result to the attached view. Every request method follows one pattern: read the
 * user id and session id from shared preferences, show progress, call the matching WorkService
 * endpoint on a new thread, then on the main thread hide progress and give the view either the
 * result or a network error. The constructor attaches the view before building the service.
 * detachView nulls the view and clears the composite, which cancels every request added to it.
 */
package com.zenvobex.wzproject.work.presenter;

import android.content.Context;

import com.zenvobex.common.base.Presenter;
import com.zenvobex.wzproject.http.RetrofitUtils;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.work.model.MessageBBSDetailModel;
import com.zenvobex.wzproject.work.model.MessageBBSModel;
import com.zenvobex.wzproject.work.view.MessageBBsView;
import com.zenvobex.wzproject.work.workApi.WorkService;

import java.util.ArrayList;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for the bulletin-board messages. Every request is kept in mSubscriptions, so all
 * that are still pending are cancelled on detach.
 */
public class MessageBBsPresenter implements Presenter<MessageBBsView> {
    /**
     * Set by attachView, including from the constructor. Each request method calls showProgress on
     * it right away, so a view must be attached before any request is started.
     */
    private MessageBBsView mView;
    /**
     * Holds only the most recent request's handle and plays no part in cancellation, which goes
     * entirely through mSubscriptions.
     */
    private Subscription mSubscription;
    /**
     * Final, so detachView always clears the same container. clear() unsubscribes the members but
     * leaves the composite usable for later requests.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private WorkService mWorkService;

    private Context mContext;

    public MessageBBsPresenter(Context context, MessageBBsView view) {
        this.attachView(view);
        mContext = context;
        // RetrofitUtils builds the WorkService proxy from the context, and every request method
        // goes through it.
        mWorkService = RetrofitUtils.createApi(context, WorkService.class);
    }

    /**
     * @param keyword   关键字
     * @param pageNum   第几页
     * @param pageCount 一页多少
     */
    public void getMessage(String keyword, int pageNum, int pageCount) {
        // Credentials are read on every call rather than cached, so a session id that changes
        // after construction is used by the next request.
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        mView.showProgress();
        // Results are delivered on the main thread. Assigning here replaces the handle of any
        // request still pending; mSubscriptions keeps both.
        mSubscription = mWorkService.getMessageBBS(sessionId, userId, keyword, pageNum, pageCount)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<MessageBBSModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                        mView.networkError();
                    }

                    @Override
                    public void onNext(ArrayList<MessageBBSModel> s) {
                        mView.hideProgress();
                        mView.showMessageData(s);
                    }
                });
        // Registering the handle here is what lets detachView cancel this list request.
        mSubscriptions.add(mSubscription);
    }

    /**
     * @param nextProcess      下一环节
     * @param nextPersonId    下一处理人id
     * @param content         处理意见
     * @param electronicboardId    公告Id
     * @param workItemId       待办id
     * @param notifyTime       提醒时间
     * @param isPublished  提醒类型
     * @param flag         公告方式
     */
    public void submitDate(String nextProcess, String nextPersonId, String content,
                           String electronicboardId, String workItemId, String notifyTime,
                           int isPublished, String flag) {
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        mView.showProgress();
        // The ten arguments are positional: nine are strings and isPublished is the only int.
        // Their order must match the submitBBSDo declaration, or values land in the wrong fields.
        mSubscription = mWorkService.submitBBSDo(sessionId, userId, nextProcess, nextPersonId,
                content, electronicboardId, workItemId, notifyTime, isPublished, flag)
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
                    public void onNext(String s) {
                        mView.hideProgress();
                        // The server's string reply goes to the view unparsed, and the view
                        // decides what it means.
                        mView.submitMessageOpenData(s);
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    /**
     * @param keyword   keyword
     * @param openType  类型
     * @param pageNum   第几页
     * @param pageCount 一页多少
     */
    public void getMessage(String keyword, int openType, int pageNum, int pageCount) {
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        mView.showProgress();
        // This overload is picked by its fourth parameter, openType, and calls getMessageBBSDo
        // instead of getMessageBBS. Its results still go to the same showMessageData as the
        // three-argument getMessage, so both lists arrive through one view callback.
        mSubscription = mWorkService.getMessageBBSDo(sessionId, userId, keyword, openType, pageNum, pageCount)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<MessageBBSModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                        mView.networkError();
                    }

                    @Override
                    public void onNext(ArrayList<MessageBBSModel> s) {
                        mView.hideProgress();
                        mView.showMessageData(s);
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    /**
     * 获取详情
     */
    public void getMessageDetail(String electronicBoardId) {
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        mView.showProgress();
        // Detail requests share mSubscription and the composite with the list requests. A detail
        // and a list pending together are both cancelled on detach.
        mSubscription = mWorkService.getMessageBBSDetail(sessionId, userId, electronicBoardId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MessageBBSDetailModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                        mView.networkError();
                    }

                    @Override
                    public void onNext(MessageBBSDetailModel s) {
                        mView.hideProgress();
                        mView.showMessageDetail(s);
                    }
                });
        mSubscriptions.add(mSubscription);

    }

    /*
     * 绑定View
     */
    @Override
    public void attachView(MessageBBsView mvpView) {
        // Only stores the view. Requests made before it was attached are not restarted or
        // delivered again.
        mView = mvpView;
    }

    /*
     * 解除绑定
     */
    @Override
    public void detachView() {
        mView = null;
        // clear() rather than unsubscribe() keeps the composite reusable, so the presenter can be
        // attached again and start new requests.
        mSubscriptions.clear();
    }
}
