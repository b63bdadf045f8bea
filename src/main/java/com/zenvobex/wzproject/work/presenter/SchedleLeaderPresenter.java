/*
 * Loads leader schedule data for the current user: the list of leaders, one user returned by
 * getDirector, and one leader's schedule for a given year and week. Each method reads the stored
 * user id and session id, runs the request on a new thread and hands the results to the
 * ScheduleLeaderView on the main thread. Only getLeaderData shows progress. All three methods hide
 * it on error, but only getLeaderData hides it on success. Every request joins a shared
 * CompositeSubscription, which detachView clears after dropping the view.
 */
package com.zenvobex.wzproject.work.presenter;

import android.content.Context;

import com.zenvobex.common.base.Presenter;
import com.zenvobex.wzproject.http.RetrofitUtils;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.work.model.ScheduleLeaderModel;
import com.zenvobex.wzproject.work.model.SimpleUserModel;
import com.zenvobex.wzproject.work.view.ScheduleLeaderView;
import com.zenvobex.wzproject.work.workApi.WorkService;

import java.util.ArrayList;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SchedleLeaderPresenter implements Presenter<ScheduleLeaderView> {
    private Subscription mSubscription;
    /**
     * Cleared rather than unsubscribed on detach, so it still accepts requests made afterwards.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    private ScheduleLeaderView mScheduleView;
    private WorkService mWorkService;
    private Context mContext;


    public SchedleLeaderPresenter(Context context, ScheduleLeaderView view) {
        attachView(view);
        mContext = context;
        mWorkService = RetrofitUtils.createApi(context, WorkService.class);
    }

    /**
     * This method shows no progress before its request.
     */
    public void getLeaderList(){
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        // This call takes userId before sessionid, while getLeaderData passes sessionid first.
        mSubscription=mWorkService.getLeaderList(userId,sessionid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<SimpleUserModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // This method never showed progress, so an error here can also hide the
                        // progress shown by a getLeaderData call that is still running.
                        mScheduleView.hideProgress();
                    }

                    @Override
                    public void onNext(ArrayList<SimpleUserModel> result) {
                        // There is no hideProgress call on success, since this method showed none.
                        mScheduleView.showData(result);

                    }
                });
        mSubscriptions.add(mSubscription);
    }


    /**
     * Asks for a single user, while getLeaderList above asks for the list.
     */
    public void getLeaderName(){
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        // Like getLeaderList, this passes userId before sessionid and does not show progress.
        mSubscription=mWorkService.getDirector(userId,sessionid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SimpleUserModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mScheduleView.hideProgress();
                    }

                    @Override
                    public void onNext(SimpleUserModel result) {
                        mScheduleView.showLeaderName(result);

                    }
                });
        mSubscriptions.add(mSubscription);


    }


    /**
     * year and week pick the schedule week for the leader with the given leaderId.
     */
    public void getLeaderData(String leaderId, int year, int week){
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        mScheduleView.showProgress();
        // The leaderId, year and week values go to the service unchanged after the stored session
        // id and user id.
        mSubscription=mWorkService.getLeaderData(sessionid,userId,leaderId,year,week)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<ScheduleLeaderModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mScheduleView.hideProgress();
                    }

                    @Override
                    public void onNext(ArrayList<ScheduleLeaderModel> result) {
                        mScheduleView.hideProgress();
                        mScheduleView.showLeaderData(result);

                    }
                });
        // All three request kinds share this composite, so one clear in detachView cancels
        // whichever of them are pending.
        mSubscriptions.add(mSubscription);
    }



    //------------------------------------M-V-P---------------------------------
    @Override
    public void attachView(ScheduleLeaderView mvpView) {
        this.mScheduleView = mvpView;
    }

    @Override
    public void detachView() {
        this.mScheduleView = null;
        // Dropping the view before clearing means that no callback still running on the main
        // thread is left holding a live view through this presenter.
        mSubscriptions.clear();
    }
}
