/*
 * Loads a person's schedule data from WorkService and passes each result to a SchedulePersonView.
 * The data can be a month, holidays, person entries or one entry's detail, each keyed by a time or
 * a message id. Each request method reads the user id and session id from SharedpreUtil and runs
 * the call on a new background thread. It delivers the reply on the Android main thread and adds
 * the subscription to one CompositeSubscription. The constructor attaches the view and builds the
 * service, so requests can start at once. detachView nulls the view and cancels any request still
 * running.
 */
package com.zenvobex.wzproject.work.presenter;

import android.content.Context;

import com.zenvobex.common.base.Presenter;
import com.zenvobex.wzproject.http.RetrofitUtils;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.work.model.HolidayModel;
import com.zenvobex.wzproject.work.model.PersonDateItem;
import com.zenvobex.wzproject.work.model.PesonMouthDate;
import com.zenvobex.wzproject.work.view.SchedulePersonView;
import com.zenvobex.wzproject.work.workApi.WorkService;

import java.util.ArrayList;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SchedlePersonPresenter implements Presenter<SchedulePersonView> {


    private Context mContext;
    private WorkService mWorkService;
    private SchedulePersonView mScheduleView;
    /**
     * Holds only the latest request's handle, because every request method overwrites it; nothing
     * reads it back, so cancelling relies on the composite below.
     */
    private Subscription mSubscription;
    /**
     * clear() unsubscribes and removes every member but leaves the composite usable, so after
     * detachView and a new attachView the same presenter can start requests again.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * attachView runs first; the context is then kept for the preference lookups every request
     * makes, and one WorkService instance is built for all of them.
     */
    public SchedlePersonPresenter(Context context, SchedulePersonView view) {
        attachView(view);

        mContext = context;

        mWorkService = RetrofitUtils.createApi(context, WorkService.class);
    }

    /**
     * Requires an attached view, since mScheduleView is dereferenced before the request starts.
     * sessionid is passed before userid; the order is positional, so it must match
     * WorkService.getPersonMonth.
     */
    public void getMouth(String time) {
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);

        mScheduleView.showProgress();
        // Each request overwrites mSubscription and is kept in mSubscriptions, so detachView
        // cancels earlier requests still running as well as the most recent one.
        mSubscription = mWorkService.getPersonMonth(sessionid, userid, time)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<PesonMouthDate>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure only ends the spinner: the view gets no data call and the
                        // Throwable is dropped.
                        mScheduleView.hideProgress();
                    }

                    @Override
                    public void onNext(ArrayList<PesonMouthDate> s) {
                        mScheduleView.hideProgress();
                        mScheduleView.showMonthData(s);
                    }
                });
        mSubscriptions.add(mSubscription);

    }

    /**
     * Fetches holiday data for the same time key without calling showProgress. onNext passes the
     * model on unchanged, while onError still calls hideProgress.
     */
    public void getHoliday(String time) {
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);

        mSubscription = mWorkService.getHolidayMonth(sessionid, userid, time)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HolidayModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mScheduleView.hideProgress();
                    }

                    @Override
                    public void onNext(HolidayModel s) {
                        mScheduleView.showHolidayData(s);
                    }
                });
        mSubscriptions.add(mSubscription);

    }

    /**
     * Same flow as getMouth: show progress, fetch the list of entries for time, then hide progress
     * on either outcome before handing the list to showPersonData.
     */
    public void getPersonData(String time) {
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        mScheduleView.showProgress();
        mSubscription = mWorkService.getPersonData(sessionid, userid, time)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<PersonDateItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mScheduleView.hideProgress();
                    }

                    @Override
                    public void onNext(ArrayList<PersonDateItem> s) {
                        mScheduleView.hideProgress();
                        mScheduleView.showPersonData(s);
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    /**
     * Keyed by messageId rather than a time, and returns a single PersonDateItem, the same type
     * that getPersonData returns in a list.
     */
    public void getPersonDataDetail(String messageId) {
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        mScheduleView.showProgress();
        mSubscription = mWorkService.getPersonDataDetail(sessionid, userid, messageId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PersonDateItem>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mScheduleView.hideProgress();
                    }

                    @Override
                    public void onNext(PersonDateItem s) {
                        mScheduleView.hideProgress();
                        mScheduleView.showPersonDataDetail(s);
                    }
                });
        mSubscriptions.add(mSubscription);
    }


    @Override
    public void attachView(SchedulePersonView mvpView) {
        // Callbacks read this field when they fire, not when they subscribe, so a view attached
        // later receives replies to requests that are still running.
        mScheduleView = mvpView;
    }

    @Override
    public void detachView() {

        mScheduleView = null;
        mSubscriptions.clear();
    }
}
