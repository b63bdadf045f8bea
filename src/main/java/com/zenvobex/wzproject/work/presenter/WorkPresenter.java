/*
 * Loads the work data, checks outgoing mail status and saves work display counts through
 * WorkService on behalf of a WorkView. Each call reads the user id and session id from
 * SharedpreUtil and shows a progress or dialog indicator on the view. It then runs the request off
 * the main thread and hides the indicator on success or error. A successful result goes to the
 * matching view callback. Every request is added to one composite subscription, which detachView
 * clears along with the view reference.
 */
package com.zenvobex.wzproject.work.presenter;

import android.content.Context;

import com.zenvobex.common.base.Presenter;
import com.zenvobex.wzproject.http.RetrofitUtils;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.work.model.WorkModel;
import com.zenvobex.wzproject.work.view.WorkView;
import com.zenvobex.wzproject.work.workApi.WorkService;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WorkPresenter implements Presenter<WorkView> {
    /**
     * Holds only the most recent request; each call overwrites it, so cancelling goes through
     * mSubscriptions instead.
     */
    private Subscription mSubscription;
    /**
     * CompositeSubscription.clear unsubscribes its members but leaves the composite usable, so
     * requests made after detachView are still tracked.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private WorkView mView;
    private Context mContext;
    private WorkService mWorkService;

    /**
     * The Retrofit service is built once per presenter and reused by all three requests.
     */
    public WorkPresenter(Context context, WorkView view) {
        attachView(view);
        this.mContext = context;
        mWorkService = RetrofitUtils.createApi(context, WorkService.class);
    }

    public void getWork() {
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        // onNext and onError both hide the indicator, while onCompleted does nothing. A failed
        // request therefore only removes the spinner and does not tell the view why.
        mView.showProgress();
        // subscribeOn(newThread) gives each request a fresh worker thread, and
        // observeOn(mainThread) brings the callbacks back to the UI thread before they touch
        // mView.
        mSubscription = mWorkService.getWork(sessionid, userid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WorkModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(WorkModel s) {
                        mView.hideProgress();
                        mView.showWork(s);
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    /**
     * Uses showDialog/hideDialog rather than the progress indicator, and passes the raw response
     * string to showIsOutMail.
     */
    public void getIsMail() {
        mView.showDialog();
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        // Every request is also kept in mSubscriptions, so detachView cancels an earlier call
        // still in flight as well as the most recent one.
        mSubscription = mWorkService.getIsOutmail(sessionid, userid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideDialog();
                    }

                    @Override
                    public void onNext(String s) {
                        mView.hideDialog();
                        mView.showIsOutMail(s);
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    /**
     * Both counts are passed to the service unchanged, and the response string goes to
     * showIsModify.
     */
    public void modifyWork(int showNumbers, int noShowNumbers) {
        mView.showProgress();
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        mSubscription = mWorkService.modifyWork(sessionid, userid, showNumbers, noShowNumbers)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(String s) {
                        mView.hideProgress();
                        mView.showIsModify(s);
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    @Override
    public void attachView(WorkView mvpView) {
        this.mView = mvpView;
    }

    @Override
    public void detachView() {
        mView = null;
        mSubscriptions.clear();
    }
}
