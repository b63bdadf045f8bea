/*
 * Callbacks through which ForgetPwdPresenter shows or hides progress, delivers the parsed
 * ManageUser list, or reports an empty reply with an empty string.
 */
package com.zenvobex.wzproject.login.view;

import com.zenvobex.common.base.MvpView;
import com.zenvobex.wzproject.login.model.ManageUser;

import java.util.ArrayList;

public interface ForgetPwdView extends MvpView {
    public void showProgress();

    public void showManagetData(ArrayList<ManageUser> mManageUsers);

    public void hideProgress();

    public void showNoData(String error);
}
