/*
 * Loads office schedule data: the offices for the current user and the schedule of one office for
 * a given year and week, passing each to the ScheduleOfficeView. Both methods read the stored user
 * id and session id, run the call on a new thread and deliver the result on the main thread. Only
 * getOfficeData shows progress, and both methods hide it on error. The two requests have separate
 * handles, and detachView drops the view and unsubscribes each one that exists.
 */
package com.zenvobex.wzproject.work.presenter;

import android.content.Context;

import com.zenvobex.common.base.Presenter;
import com.zenvobex.wzproject.http.RetrofitUtils;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.work.model.ScheduleAllOfficeModel;
import com.zenvobex.wzproject.work.model.ScheduleOfficeModel;
import com.zenvobex.wzproject.work.view.ScheduleOfficeView;
import com.zenvobex.wzproject.work.workApi.WorkService;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SchedleOfficePresenter implements Presenter<ScheduleOfficeView> {
    private Subscription mSubscription;
    /**
     * Holds the latest schedule request and is replaced on each getOfficeData call.
     */
    private Subscription mDataSubscription;

    private ScheduleOfficeView mScheduleView;
    private WorkService mWorkService;
    private Context mContext;


    public SchedleOfficePresenter(Context context, ScheduleOfficeView view) {
        attachView(view);
        mContext = context;
        mWorkService = RetrofitUtils.createApi(context, WorkService.class);
    }

    public void getOffice(){
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        // This call takes userId before sessionid, while getOfficeData passes sessionid first.
        mSubscription=mWorkService.getOfficeName(userId,sessionid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ScheduleAllOfficeModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // No progress was shown by this method, so an error here can also hide the
                        // progress shown by a getOfficeData call that is still loading.
                        mScheduleView.hideProgress();
                    }

                    @Override
                    public void onNext(ScheduleAllOfficeModel result) {
                        // There is no hideProgress call on success, since this method showed none.
                        mScheduleView.showOfficeList(result);

                    }
                });
    }
    /**
     * year and week pick the schedule week for the office with the given officeId.
     */
    public void getOfficeData(String officeId, int year, int week){
        // Progress is shown before the stored ids are read, and it is hidden in onNext or onError.
        mScheduleView.showProgress();

        String userId = SharedpreUtil.getUserId(mContext);
        String sessionid = SharedpreUtil.getSessionId(mContext);
        // Kept in its own handle so a pending getOffice call is still cancelled by detachView.
        mDataSubscription=mWorkService.getOfficeData(sessionid,userId,officeId,year,week)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ScheduleOfficeModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mScheduleView.hideProgress();
                    }

                    @Override
                    public void onNext(ScheduleOfficeModel result) {
                        mScheduleView.hideProgress();
                        mScheduleView.showOfficeData(result);

                    }
                });
    }


    //------------------------------------M-V-P---------------------------------
    @Override
    public void attachView(ScheduleOfficeView mvpView) {
        this.mScheduleView = mvpView;
    }

    @Override
    public void detachView() {
        this.mScheduleView = null;
        // Each handle is null until its method has been called once, which the checks allow for.
        if (mSubscription!=null){
            mSubscription.unsubscribe();
        }
        if (mDataSubscription!=null){
            mDataSubscription.unsubscribe();
        }
    }
}
