package com.zenvobex.wzproject.work.presenter;

import android.content.Context;

import com.zenvobex.common.base.Presenter;
import com.zenvobex.wzproject.http.RetrofitUtils;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.work.model.MeetingDetailModel;
import com.zenvobex.wzproject.work.model.MeetingListModel;
import com.zenvobex.wzproject.work.view.MeetingView;
import com.zenvobex.wzproject.work.workApi.WorkService;

import java.util.ArrayList;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for the meeting list and meeting detail screens. Each request replaces mSubscription
 * and is kept in mSubscriptions, so detachView cancels every request still running.
 */
public class MeetingPresenter implements Presenter<MeetingView> {
    private Context mContext;
    private Subscription mSubscription;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private WorkService mWorkService;
    private MeetingView mMeetingView;

    /**
     * The view is attached before the service exists, so the view is set up even if createApi
     * throws.
     */
    public MeetingPresenter(Context context, MeetingView mMeetingView) {
        this.attachView(mMeetingView);
        mContext = context;
        mWorkService = RetrofitUtils.createApi(context, WorkService.class);
    }

    /**
     * The user id and session id are read from shared preferences on every call, so a changed
     * login takes effect on the next request.
     */
    public void getMeetingList(String keyword, int flag, int pageNum, int pageCount) {

        mMeetingView.showProgress();
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);

        // The request runs on a new thread and results are delivered on the main thread, so the
        // view callbacks may touch the UI. Assigning here replaces the handle of any earlier request
        // still in flight; mSubscriptions keeps both.
        mSubscription = mWorkService.getMeetingList(sessionId, userId, keyword, flag, pageNum, pageCount)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<MeetingListModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // On failure the progress indicator is hidden and the view is told about the
                    // error.
                    @Override
                    public void onError(Throwable e) {
                        mMeetingView.hideProgress();
                        mMeetingView.netWorkError();
                    }

                    // hideProgress runs before the list is shown, so the indicator is gone even if
                    // showMeetingtList throws.
                    @Override
                    public void onNext(ArrayList<MeetingListModel> s) {
                        mMeetingView.hideProgress();
                        mMeetingView.showMeetingtList(s);

                    }
                });
        mSubscriptions.add(mSubscription);

    }

    /**
     * Same flow as getMeetingList, but for a single event and its push flag.
     */
    public void getMeetingDetail(String meetId, String isPush) {

        mMeetingView.showProgress();
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);

        mSubscription = mWorkService.getMeetingDetail(sessionId, userId, meetId, isPush)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MeetingDetailModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mMeetingView.hideProgress();

                    }

                    @Override
                    public void onNext(MeetingDetailModel s) {
                        mMeetingView.hideProgress();
                        mMeetingView.showMeetingDetail(s);

                    }
                });
        mSubscriptions.add(mSubscription);

    }


    @Override
    public void attachView(MeetingView mvpView) {
        mMeetingView = mvpView;
    }

    /**
     * The view is cleared before unsubscribing. A callback already queued on the main thread could
     * still run after this and find mMeetingView null.
     */
    @Override
    public void detachView() {
        mMeetingView = null;
        mSubscriptions.clear();
    }
}
