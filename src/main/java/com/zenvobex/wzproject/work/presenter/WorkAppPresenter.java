/*
 * Backs an app-center screen. It searches apps by keyword, loads a default app list, reads and
 * commits one app's parameters, and commits the chosen app ids. Every request takes the user id
 * and session id from SharedpreUtil and passes sessionid first. It runs on a new background thread
 * and calls the AppCenterView on the main thread. The two list loads share showData, and the two
 * commits share showManage. All subscriptions go into one CompositeSubscription, which detachView
 * clears after nulling the view.
 */
package com.zenvobex.wzproject.work.presenter;

import android.content.Context;

import com.zenvobex.common.base.Presenter;
import com.zenvobex.wzproject.http.RetrofitUtils;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.work.model.AppCenterModel;
import com.zenvobex.wzproject.work.model.ParamsItemModel;
import com.zenvobex.wzproject.work.view.AppCenterView;
import com.zenvobex.wzproject.work.workApi.WorkService;

import java.util.ArrayList;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WorkAppPresenter implements Presenter<AppCenterView> {
    private Context mContext;

    private WorkService mWorkService;

    private AppCenterView mView;

    private Subscription mSubscription;
    /**
     * Every request is added here; clear() in detachView cancels and removes them all while
     * keeping the composite usable for later requests.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * Attaching the view first means mView is set before any request method can be called; the
     * single WorkService built here serves all of them.
     */
    public WorkAppPresenter(Context context, AppCenterView view) {
        attachView(view);

        mContext = context;

        mWorkService = RetrofitUtils.createApi(context, WorkService.class);
    }

    /**
     * Requires an attached view because showProgress runs before the request. The keyword search
     * result goes to showData, the same callback getDefaultAppList uses, so the view shows
     * whichever list arrives last.
     */
    public void getAppList(String keyWord) {
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        mView.showProgress();
        mSubscription = mWorkService.getAppList(sessionid, userid, keyWord)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<AppCenterModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        // Hides the spinner only; the error is not passed to the view and the
                        // current list stays as it was.
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(ArrayList<AppCenterModel> s) {
                        mView.hideProgress();
                        mView.showData(s);
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    /**
     * Loads the parameter items for one appId without showing progress. onNext passes the list to
     * showParams, while onError still calls hideProgress.
     */
    public void getParams(String appId) {
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        mSubscription = mWorkService.getParams(sessionid, userid, appId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<ParamsItemModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(ArrayList<ParamsItemModel> s) {

                        mView.showParams(s);
                    }
                });
        mSubscriptions.add(mSubscription);

    }

    /**
     * Takes no keyword; otherwise it matches getAppList step for step, including the shared
     * showData callback.
     */
    public void getDefaultAppList() {
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        mView.showProgress();
        mSubscription = mWorkService.getDeFaultAppList(sessionid, userid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<AppCenterModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(ArrayList<AppCenterModel> s) {
                        mView.hideProgress();
                        mView.showData(s);
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    /**
     * Commits the chosen app ids; the reply string goes to showManage, as does commitParams, so
     * both share one callback.
     */
    public void commitAppList(String appIds) {
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        mView.showProgress();
        // appIds travels as one string, so joining several ids into it is up to the caller.
        mSubscription = mWorkService.commitAppId(sessionid, userid, appIds)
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
                        mView.showManage(s);
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    /**
     * Sends a JSON string of parameter values for appId without showing progress. The reply
     * reaches showManage, the callback commitAppList also uses.
     */
    public void commitParams(String json, String appId) {
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        mSubscription = mWorkService.commitParams(sessionid, userid, json, appId)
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
                        mView.showManage(s);
                    }
                });
        mSubscriptions.add(mSubscription);

    }

    @Override
    public void attachView(AppCenterView mvpView) {
        // Callbacks look up mView when they run, so replacing the view redirects replies to
        // requests that are still pending.
        mView = mvpView;
    }

    /**
     * The view is cleared before unsubscribing, and every pending subscription is cancelled.
     */
    @Override
    public void detachView() {

        mView = null;
        mSubscriptions.clear();
    }
}
