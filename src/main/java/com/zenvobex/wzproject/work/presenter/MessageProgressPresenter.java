/*
 * Fetches a paged message-progress list and a single progress detail for the attached view. Both
 * requests read the user id and session id from shared preferences, show progress, run on a new
 * thread and deliver on the main thread. There progress is hidden, and either the data or a
 * network error goes to the view. Instead of a composite, the presenter holds one handle per kind
 * of request, and detachView unsubscribes each handle that is non-null.
 */
package com.zenvobex.wzproject.work.presenter;

import android.content.Context;

import com.zenvobex.common.base.Presenter;
import com.zenvobex.wzproject.http.RetrofitUtils;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.work.model.MessageProgressDetail;
import com.zenvobex.wzproject.work.model.MessageProgressModel;
import com.zenvobex.wzproject.work.view.MessageProgressView;
import com.zenvobex.wzproject.work.workApi.WorkService;

import java.util.ArrayList;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for message progress, with a list and a detail request. The latest list request
 * overwrites mSubscription and the latest detail request overwrites mDetailSubscription.
 */
public class MessageProgressPresenter implements Presenter<MessageProgressView> {

    private MessageProgressView mView;
    private Subscription mSubscription;
    private Subscription mDetailSubscription;
    private WorkService mWorkService;

    private Context mContext;

    public MessageProgressPresenter(Context context, MessageProgressView view) {
        this.attachView(view);
        mContext = context;
        // The view and the context must both be set before any request. The view gets showProgress
        // synchronously, and the context supplies the credentials.
        mWorkService = RetrofitUtils.createApi(context, WorkService.class);
    }

    public void getMessage(String keyWord, int pageNum, int pageCount) {
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        mView.showProgress();
        // pageNum and pageCount go to the service unchanged. The presenter keeps no paging state,
        // so the caller tracks which page comes next.
        mSubscription = mWorkService.getMessageProgress(sessionId, userId, keyWord, pageNum, pageCount)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<MessageProgressModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                        mView.networkError();
                    }

                    @Override
                    public void onNext(ArrayList<MessageProgressModel> s) {
                        mView.hideProgress();
                        // Each page goes to showMessageData as received; whether it is appended to
                        // earlier pages or replaces them is up to the view.
                        mView.showMessageData(s);
                    }
                });
    }

    /**
     * 获取详情
     */
    public void getMessageDetail(String workRateId) {
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        mView.showProgress();
        // Detail uses its own subscription field, so an earlier list request can still be
        // cancelled on detach.
        mDetailSubscription = mWorkService.getMessageProgressDetail(sessionId, userId, workRateId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MessageProgressDetail>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A detail failure gives the same networkError callback as a list failure.
                        mView.hideProgress();
                        mView.networkError();
                    }

                    // The detail result is delivered through showMessageDetail, the method
                    // declared on the view.
                    @Override
                    public void onNext(MessageProgressDetail s) {
                        mView.hideProgress();
                        mView.showMessageDetail(s);
                    }
                });

    }


    @Override
    public void attachView(MessageProgressView mvpView) {
        mView = mvpView;
    }

    /**
     * The view is cleared first, then the latest list and detail requests are cancelled. Earlier
     * overwritten requests keep running.
     */
    @Override
    public void detachView() {
        mView = null;
        // The null checks cover detaching before any request of that kind was made, while the
        // field is still unset.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        if (mDetailSubscription != null) {
            mDetailSubscription.unsubscribe();
        }
    }
}
