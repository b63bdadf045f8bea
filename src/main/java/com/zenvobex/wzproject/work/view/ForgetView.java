/*
 * Extends MvpView with a progress show/hide pair, a netWorkError hook, list and detail callbacks
 * for ForgetModel and ForgetDetailModel, a String result callback, and a String list passed to
 * showForgetDates.
 */
package com.zenvobex.wzproject.work.view;

import com.zenvobex.common.base.MvpView;
import com.zenvobex.wzproject.work.model.ForgetDetailModel;
import com.zenvobex.wzproject.work.model.ForgetModel;

import java.util.ArrayList;

public interface ForgetView extends MvpView {
    void showProgress();
    void hideProgress();
    void netWorkError();
    void showForgetList(ArrayList<ForgetModel> list);
    void showForgetDetail(ForgetDetailModel model);
    void showIsSuccess(String str);
    void showForgetDates(ArrayList<String> items);

}
