/*
 * Backs a meeting view: it fetches office entries for a selected date, sends a room and time range
 * to getMeetingTime, submits or deletes a meeting, saves meeting content, and makes a getForPub
 * request. Each request reads the stored session and user ids, runs on a new thread and delivers
 * on the main thread. Every subscription goes into one set that detachView clears after dropping
 * the view. getMeetingOffice and getMeetingTime have their own view callbacks, while the other
 * four calls answer through showIsSuccess. No failure reaches the view as an error call.
 */
package com.zenvobex.wzproject.work.presenter;

import android.content.Context;

import com.zenvobex.common.base.Presenter;
import com.zenvobex.wzproject.http.RetrofitUtils;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.work.model.OfficeMessageModel;
import com.zenvobex.wzproject.work.view.MeetingAddView;
import com.zenvobex.wzproject.work.workApi.WorkService;

import java.util.ArrayList;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MeetingAddPresenter implements Presenter<MeetingAddView> {
    /**
     * Named differently from the other presenters' view field but used the same way: set by
     * attachView, set to null by detachView, and read by every callback.
     */
    private MeetingAddView mMeetingView;
    private WorkService mWorkService;
    private Subscription mSubscription;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private Context mContext;

    public MeetingAddPresenter(Context context, MeetingAddView meetingView) {
        attachView(meetingView);
        this.mContext = context;
        mWorkService = RetrofitUtils.createApi(context, WorkService.class);
    }

    /**
     * meetingDateSel is passed on as the same string, and the office list comes back through
     * showMeetingOffice.
     */
    public void getMeetingOffice(String meetingDateSel) {
        mMeetingView.showProgress();
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        mSubscription = mWorkService.getMeetingOffice(sessionid, userid, meetingDateSel).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<OfficeMessageModel>>() {
            @Override
            public void onCompleted() {

            }

            // Failure only hides progress; the view gets no new office list.
            @Override
            public void onError(Throwable e) {
                mMeetingView.hideProgress();
            }

            @Override
            public void onNext(ArrayList<OfficeMessageModel> s) {
                mMeetingView.hideProgress();
                mMeetingView.showMeetingOffice(s);
            }
        });
        mSubscriptions.add(mSubscription);
    }
    /**
     * The five strings are forwarded after the ids in the order written. The reply goes to
     * showIsConflict rather than showIsSuccess.
     */
    public void getMeetingTime(String roomId,String startTime,String endTime,String meetingDate,String importance) {
        mMeetingView.showProgress();
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        mSubscription = mWorkService.getMeetingTime(sessionid, userid, roomId,startTime,endTime,meetingDate,importance).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mMeetingView.hideProgress();
            }

            @Override
            public void onNext(String s) {
                mMeetingView.hideProgress();
                mMeetingView.showIsConflict(s);
            }
        });
        mSubscriptions.add(mSubscription);
    }

    /**
     * Unlike the other methods, this one never shows or hides progress, so it leaves the spinner
     * of any other running request alone.
     */
    public void getForPub() {
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        // This call replaces mSubscription like every other call; mSubscriptions keeps both, so
        // detachView cancels this one and any other request running next to it.
        mSubscription = mWorkService.getForPub(sessionid, userid).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            // An error is ignored entirely: there is no spinner to hide and nothing is reported to
            // the view.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
               // Publishing and the write calls all report through showIsSuccess, so the view gets
               // the same callback whichever of them it called.
               mMeetingView.showIsSuccess(s);
            }
        });
        mSubscriptions.add(mSubscription);

    }
    /**
     * content is sent as given for meetingId, and the reply reaches showIsSuccess like the other
     * writes.
     */
    public void commitMeetingContent(String meetingId, String content) {
        mMeetingView.showProgress();
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        mSubscription = mWorkService.commitMeetingContent(sessionid, userid, meetingId, content).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mMeetingView.hideProgress();
            }

            @Override
            public void onNext(String s) {
                mMeetingView.hideProgress();
                mMeetingView.showIsSuccess(s);
            }
        });
        mSubscriptions.add(mSubscription);
    }

    /**
     * The sixteen parameters plus the session and user ids make eighteen arguments to addMeeting.
     * Each one is forwarded in the order declared, and remindType, the only int, goes last.
     */
    public void addMeeting(String officeId, String departmentId,
                           String datetime, String beginTime, String endTime, String office,
                           String title, String attendanceName, String attendance,
                           String recordPerson, String recordPersonName,
                           String importance,String remindContent, String remindTime,String meetId,
                           int remindType) {
        mMeetingView.showProgress();
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        mSubscription = mWorkService.addMeeting(sessionid, userid, officeId, departmentId, datetime, beginTime, endTime, office, title,attendanceName,
                attendance, recordPerson, recordPersonName, importance,  remindContent, remindTime, meetId,remindType).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Like every other failure here, it only turns the spinner off.
                mMeetingView.hideProgress();
            }

            @Override
            public void onNext(String s) {
                mMeetingView.hideProgress();
                mMeetingView.showIsSuccess(s);
            }
        });
        mSubscriptions.add(mSubscription);
    }
     /**
      * This method is indented differently from the others, but it behaves like the other write
      * calls: spinner on, then showIsSuccess or just the spinner off.
      */
     public void deleteMeeting(String meetId) {
        mMeetingView.showProgress();
        String userid = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        // Only the meeting id is sent besides the session and user ids.
        mSubscription = mWorkService.getDeleteMeeting( sessionid,  userid,  meetId).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mMeetingView.hideProgress();
            }

            @Override
            public void onNext(String s) {
                mMeetingView.hideProgress();
                mMeetingView.showIsSuccess(s);
            }
        });
        mSubscriptions.add(mSubscription);
    }
    @Override
    public void attachView(MeetingAddView mvpView) {
        mMeetingView = mvpView;
    }

    @Override
    public void detachView() {
        mMeetingView = null;
        // Pending callbacks are cancelled before they can read the field just set to null. clear,
        // unlike unsubscribe, keeps the final set usable if a view is attached again.
        mSubscriptions.clear();
    }
}
