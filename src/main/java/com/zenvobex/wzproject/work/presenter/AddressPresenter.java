/*
 * Loads the contact list for the stored user and session and passes it to the attached
 * AddressView. getAddressList shows progress, then runs the WorkService call on a new thread. It
 * handles the result on the main thread, where the list goes to showData. detachView clears the
 * view and cancels the one tracked request.
 */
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
 * Presenter for the contact list.
 */
public class AddressPresenter implements Presenter<AddressView> {

    private AddressView mView;
    private Context mContext;
    private WorkService mWorkService;
    /**
     * Holds only the latest request; a second getAddressList call replaces it, so detachView
     * cancels only that one.
     */
    private Subscription mSubscription;

    public AddressPresenter(Context context, AddressView view) {
        attachView(view);
        this.mContext = context;
        mWorkService = RetrofitUtils.createApi(context, WorkService.class);
    }


    public void getAddressList() {
        mView.showProgress();
        String userId = SharedpreUtil.getUserId(mContext);
        String sessionId = SharedpreUtil.getSessionId(mContext);
        // userId is passed before sessionId here, the reverse of the calls in the schedule and
        // attendance presenters, so this order must match the getContaceList declaration.
        mSubscription = mWorkService.getContaceList(userId, sessionId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<AddressModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // A failure only hides progress; the view gets neither data nor an error
                    // message.
                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();

                    }

                    @Override
                    public void onNext(ArrayList<AddressModel> s) {
                        mView.hideProgress();
                        mView.showData(s);

                    }
                });
    }


    @Override
    public void attachView(AddressView mvpView) {
        mView = mvpView;

    }

    @Override
    public void detachView() {
        mView = null;
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
