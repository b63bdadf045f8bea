/*
 * Callbacks that LoginPresenter invokes on the main thread. They cover progress, server messages
 * through showError, and login results, which are null when the reply is empty. They also cover
 * same-name lists and checks, update information and the public key string.
 */
package com.zenvobex.wzproject.login.view;

import com.zenvobex.common.base.MvpView;
import com.zenvobex.wzproject.login.model.LoginModel;
import com.zenvobex.wzproject.login.model.LoginMultName;
import com.zenvobex.wzproject.login.model.ManageUser;
import com.zenvobex.wzproject.login.model.RepeatNameModel;
import com.zenvobex.wzproject.login.model.UpDataModel;

import java.util.ArrayList;

public interface LoginView extends MvpView {
    public void showProgress();

    public void showData(LoginModel mLoginMmodels);

    public void showError(String error);

    public void hideProgress();

    public void showLoginNewData(LoginModel mLoginMmodels);

    public void showMultData(ArrayList<LoginMultName> mless);

    public void showisRepeatName(RepeatNameModel mless);

    public void showUoData(UpDataModel mUpDataModels);

    public void getPublicKey(String key);

    public void showManagetData(ArrayList<ManageUser> mManageUsers);
}
