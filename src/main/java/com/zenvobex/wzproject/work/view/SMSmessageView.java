/*
 * Extends MvpView with a progress show/hide pair, an SMSmessageModel list callback and a String
 * result callback, without a network-error hook.
 */
package com.zenvobex.wzproject.work.view;

import com.zenvobex.common.base.MvpView;
import com.zenvobex.wzproject.work.model.SMSmessageModel;

import java.util.ArrayList;

public interface SMSmessageView extends MvpView{
    void showProgress();
    void hideProgress();
    void showSMSList(ArrayList<SMSmessageModel> list);
    void showIsSuccess(String str);
}
