package com.zenvobex.wzproject.work.presenter;

import android.content.Context;

import com.zenvobex.common.base.Presenter;
import com.zenvobex.wzproject.http.RetrofitUtils;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.work.model.AddressModel;
import com.zenvobex.wzproject.work.view.AddressView;
import com.zenvobex.wzproject.work.workApi.WorkService;

import java.util.ArrayList;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for the contact list; the field keeps the name mScheduleView even though it holds an
 * AddressView.
 */
public class AddressPresenter implements Presenter<AddressView> {

    private AddressView mScheduleView;
    private Context mContext;
    private WorkService mWorkService;
    private Subscription mSubscription;

    public AddressPresenter(Context context, AddressView mScheduleView) {
        attachView(mScheduleView);
        this.mContext = context;
        mWorkService = RetrofitUtils.createApi(context, WorkService.class);
    }


    public void getAddressList() {
        mScheduleView.showProgress();
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        // The service takes userId first and sessionId second, the reverse of the order the other
        // presenters use, so keep this order when changing the call.
        mSubscription = mWorkService.getContaceList(userId, sessionId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<AddressModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Only hides progress; the view gets no error callback and keeps whatever list
                    // it showed before.
                    @Override
                    public void onError(Throwable e) {
                        mScheduleView.hideProgress();

                    }

                    @Override
                    public void onNext(ArrayList<AddressModel> s) {
                        mScheduleView.hideProgress();
                        mScheduleView.showData(s);

                    }
                });
    }


    @Override
    public void attachView(AddressView mvpView) {
        mScheduleView = mvpView;

    }

    @Override
    public void detachView() {
        mScheduleView = null;
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
