/*
 * Fetches the user list returned for a user name and hands it to a ForgetPwdView.
 * getForgetPassword shows progress, runs the request on a new thread and handles the reply on the
 * Android main thread. There, an empty result string becomes showNoData with an empty message, and
 * anything else is parsed by Gson into ManageUser objects for showManagetData. Only the latest
 * request is kept, and detachView clears the view and cancels that request.
 */
package com.zenvobex.wzproject.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zenvobex.common.base.Presenter;
import com.zenvobex.wzproject.http.CommonResult;
import com.zenvobex.wzproject.login.LoginApi.LoginRetrofitUtils;
import com.zenvobex.wzproject.login.LoginApi.LoginService;
import com.zenvobex.wzproject.login.model.ManageUser;
import com.zenvobex.wzproject.login.view.ForgetPwdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForgetPwdPresenter implements Presenter<ForgetPwdView> {
    private LoginService mLoginService;
    private Context mContext;
    /**
     * Holds only the most recent request; a second call overwrites it, so detachView can cancel
     * just the last one started.
     */
    private Subscription mSubscription;
    private ForgetPwdView mView;

    public ForgetPwdPresenter(Context context, ForgetPwdView view) {
        attachView(view);
        this.mContext = context;
        // Passing in the view before this call means mView is set before any request can
        // start.
        mLoginService = LoginRetrofitUtils.createApi(context, LoginService.class);
    }

    public void getForgetPassword(String userName){
        mView.showProgress();
        mSubscription = mLoginService.getForgetPassword(userName)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only hides the progress indicator; the view receives no
                        // error or empty-data callback.
                        mView.hideProgress();


                    }

                    @Override
                    public void onNext(CommonResult commonResult) {
                        mView.hideProgress();
                        // TextUtils.isEmpty is true for both null and "", so either reply shape
                        // takes the no-data branch.
                        if (TextUtils.isEmpty(commonResult.getResult())) {
                            mView.showNoData("");
                        } else {
                            ArrayList<ManageUser> mManageUsers = new ArrayList<ManageUser>();
                            Gson gson = new Gson();
                            // The TypeToken keeps the generic List<ManageUser> type at runtime so
                            // Gson builds ManageUser elements; Gson's default List implementation
                            // is ArrayList, which matches the variable's type.
                            mManageUsers = gson.fromJson(commonResult.getResult(), new TypeToken<List<ManageUser>>() {
                            }.getType());
                            mView.showManagetData(mManageUsers);
                        }
                    }
                });
    }

    @Override
    public void attachView(ForgetPwdView mvpView) {
        this.mView = mvpView;
    }

    @Override
    public void detachView() {
        mView = null;
        // Unsubscribing stops delivery of a pending reply, whose handlers dereference mView, which
        // was just set to null.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
