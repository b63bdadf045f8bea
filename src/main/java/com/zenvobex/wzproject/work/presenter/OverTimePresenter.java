/*
 * Asks the service for a work item's overtime status and for a back process, and passes each
 * string reply to the attached view. Neither request shows or hides progress. Each kind of request
 * keeps its own subscription field, and detachView unsubscribes both after clearing the view.
 */
package com.zenvobex.wzproject.work.presenter;

import android.content.Context;

import com.zenvobex.common.base.Presenter;
import com.zenvobex.wzproject.http.RetrofitUtils;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.work.view.OverTimeView;
import com.zenvobex.wzproject.work.workApi.WorkService;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OverTimePresenter  implements Presenter<OverTimeView> {

    private OverTimeView mView;
    private Subscription mSubscription;
    private Subscription mOverTimeSubscription;
    private WorkService mWorkService;

    private Context mContext;

    /**
     * The view is attached before the service is built, and both must be in place before either
     * request method runs.
     */
    public OverTimePresenter(Context context, OverTimeView view) {
        this.attachView(view);
        mContext = context;
        mWorkService = RetrofitUtils.createApi(context, WorkService.class);
    }


    /**
     * Checks overtime for a work item. Errors are ignored completely, so the view gets no
     * callback on failure.
     */
    public void getIsOverTime(String workItemId ) {

        String userId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        mOverTimeSubscription = mWorkService.getIsOverTime(sessionId, userId, workItemId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {

                        // The reply string goes to the view unchanged, and the view interprets it.
                        mView.showIsOvertime(s);
                    }
                });
    }

    /**
     * Fetches the back process. It keeps its subscription in mSubscription, separate from the
     * one held for getIsOverTime, so both stay cancellable.
     */
    public void getBackProcess(String eventId, int flag, String processInstanceId) {

        String userId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        mSubscription = mWorkService.getIsBackProcess(sessionId, userId, eventId, flag, processInstanceId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure becomes the fixed string "outTime" through the same
                        // showBackProcess callback. The view must compare against that literal to
                        // tell a failed request from a server reply.
                        mView.showBackProcess("outTime");

                    }

                    @Override
                    public void onNext(String s) {

                        mView.showBackProcess(s);
                    }
                });

    }


    @Override
    public void attachView(OverTimeView mvpView) {
        mView = mvpView;
    }

    @Override
    public void detachView() {
        mView = null;
        // Each field is checked for null because it stays unset until its method has run once.
        // Only the latest handle of each kind is cancelled.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        if (mOverTimeSubscription != null) {
            mOverTimeSubscription.unsubscribe();
        }
    }
}
