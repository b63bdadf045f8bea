package com.zenvobex.wzproject.work.view;

import com.zenvobex.common.base.MvpView;
import com.zenvobex.wzproject.work.model.eMailModel;

import java.util.ArrayList;

/**
 * View for internal mail: the mail list, one mail's detail and the result of an action.
 */
public interface eMailView extends MvpView {
    void showProgress();
    void hideProgress();
    void showIsSuccess(String success);
    void showMailDetail(eMailModel model);
    void showMailList(ArrayList<eMailModel> lists);
}
