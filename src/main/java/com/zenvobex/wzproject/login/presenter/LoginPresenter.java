/*
 * Each public method starts one LoginService request, subscribes on a new thread, observes on the
 * Android main thread and forwards the parsed reply to the LoginView. For the login and update
 * calls, an empty result string reaches the view as null. A non-empty one first sends the server's
 * error message to showError and is then parsed by LoginModel or UpDataModel. The public-key and
 * update-info calls never show a progress indicator. The view must be attached, as the constructor
 * does, before any request method runs.
 */
package com.zenvobex.wzproject.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zenvobex.common.base.Presenter;
import com.zenvobex.wzproject.http.CommonResult;
import com.zenvobex.wzproject.login.LoginApi.LoginRetrofitUtils;
import com.zenvobex.wzproject.login.LoginApi.LoginService;
import com.zenvobex.wzproject.login.model.LoginModel;
import com.zenvobex.wzproject.login.model.LoginMultName;
import com.zenvobex.wzproject.login.model.RepeatNameModel;
import com.zenvobex.wzproject.login.model.UpDataModel;
import com.zenvobex.wzproject.login.view.LoginView;
import com.google.gson.Gson;

import java.util.ArrayList;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for login: plain and key-based login, same-name lookups, the public key and app update
 * info. Only the most recent request is held in mSubscription; mSubscriptions keeps them all.
 */
public class LoginPresenter implements Presenter<LoginView> {
    private LoginView mMainView;
    private LoginService mUserService;
    private Subscription mSubscription;
    /**
     * Final, so one composite tracks every request for the presenter's whole life; clear() in
     * detachView unsubscribes and removes them but leaves it open for later adds.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public LoginPresenter(Context context, LoginView mainView) {
        attachView(mainView);
        mUserService = LoginRetrofitUtils.createApi(context, LoginService.class);
    }

    /**
     * Plain login with name and password; a parsed LoginModel is delivered through showData.
     */
    public void loadData(String name, String password) {
        mMainView.showProgress();
        mSubscription = mUserService.getLoginResult(name, password)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the progress indicator is hidden; no error text reaches
                        // the view.
                        mMainView.hideProgress();

                    }

                    @Override
                    public void onNext(CommonResult datas) {
                        mMainView.hideProgress();
                        // Null or empty result is reported as showData(null), with no message
                        // passed to showError.
                        if (TextUtils.isEmpty(datas.getResult())) {
                            mMainView.showData(null);
                        } else {
                            mMainView.showError(datas.getErrMsg());
                            LoginModel mLoginMmodels = LoginModel.getLoginDatas(datas.getResult());
                            mMainView.showData(mLoginMmodels);
                        }
                    }
                });
        // Adding to the composite lets detachView cancel this request even after a later call
        // overwrites mSubscription.
        mSubscriptions.add(mSubscription);
    }

    /**
     * Key-based login, handled like loadData except that type is fixed to "android". A successful
     * parse goes to showLoginNewData, while an empty result still goes to showData(null).
     */
    public void loadNewData(String key, String name, String password) {
        mMainView.showProgress();
        String type = "android";
        mSubscription = mUserService.login(key,name, password, type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mMainView.hideProgress();

                    }

                    @Override
                    public void onNext(CommonResult datas) {
                        mMainView.hideProgress();
                        if (TextUtils.isEmpty(datas.getResult())) {
                            mMainView.showData(null);
                        } else {
                            mMainView.showError(datas.getErrMsg());
                            LoginModel mLoginMmodels = LoginModel.getLoginDatas(datas.getResult());
                            mMainView.showLoginNewData(mLoginMmodels);
                        }
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    /**
     * Looks up the accounts sharing this user name; the result string, empty or not, is passed
     * straight to LoginMultName.getLoginMult and its list to showMultData.
     */
    public void loadMuilName(String userName) {
        mMainView.showProgress();
        mSubscription = mUserService.getLoginMuil(userName)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonResult>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mMainView.hideProgress();


                    }

                    @Override
                    public void onNext(CommonResult datas) {
                        mMainView.hideProgress();

                        ArrayList<LoginMultName>  mless = LoginMultName.getLoginMult(datas.getResult());
                        mMainView.showMultData(mless);

                    }
                });
        mSubscriptions.add(mSubscription);
    }
    /**
     * Asks whether the user name is also used by others; the reply is parsed by Gson directly into
     * a RepeatNameModel.
     */
    public void loadRepeatName(String userName) {
        mMainView.showProgress();
        mSubscription = mUserService.getIsRepeatName(userName)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonResult>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mMainView.hideProgress();

                    }

                    @Override
                    public void onNext(CommonResult datas) {
                        mMainView.hideProgress();

                        // Gson returns null for a null or empty JSON string, so showisRepeatName
                        // can be handed null.
                        Gson gson = new Gson();
                        // 解析返回的json
                        RepeatNameModel mM = gson.fromJson(datas.getResult(), RepeatNameModel.class);
                        mMainView.showisRepeatName(mM);

                    }
                });
        mSubscriptions.add(mSubscription);
    }
    /**
     * Fetches the public key and passes the string from getMsg() to the view; no progress is
     * shown, yet a failure still calls hideProgress.
     */
    public void getPublicKey() {
        mSubscription = mUserService.getPublicKey()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RepeatNameModel>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mMainView.hideProgress();

                    }

                    @Override
                    public void onNext(RepeatNameModel datas) {

                        mMainView.getPublicKey(datas.getMsg());

                    }
                });
        mSubscriptions.add(mSubscription);
    }

    /**
     * Fetches app update information for this user and session; failures are silently ignored and
     * no progress is shown.
     */
    public void getAppInformation(String userId, String sessionId) {
        mSubscription = mUserService.getAppInformation(userId, sessionId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(CommonResult datas) {
                        if (TextUtils.isEmpty(datas.getResult())) {
                            // An empty result yields showUoData(null); otherwise showError gets
                            // the server message before the parsed UpDataModel is shown.
                            mMainView.showUoData(null);
                        } else {
                            mMainView.showError(datas.getErrMsg());
                            UpDataModel mUpDataModels = UpDataModel.getUpDatas(datas.getResult());
                            mMainView.showUoData(mUpDataModels);
                        }
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    @Override
    public void attachView(LoginView mvpView) {
        // Only stores the view; the constructor calls this first so mMainView is set before any
        // request starts.
        this.mMainView = mvpView;
    }

    /**
     * Every callback uses mMainView without a null check. Every pending request is cancelled
     * here.
     */
    @Override
    public void detachView() {
        mMainView = null;
        // clear() rather than unsubscribe() keeps the composite usable, so requests made after the
        // view is re-attached are still tracked.
        mSubscriptions.clear();
    }
}
