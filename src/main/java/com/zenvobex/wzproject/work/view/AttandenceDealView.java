/*
 * Extends MvpView with a progress show/hide pair, a networkError hook, a ProcessModel list
 * callback and a String result callback.
 */
package com.zenvobex.wzproject.work.view;

import com.zenvobex.common.base.MvpView;
import com.zenvobex.wzproject.work.model.ProcessModel;

import java.util.ArrayList;

public interface AttandenceDealView extends MvpView{
    void showProgress();
    void hideProgress();
    void showProcess(ArrayList<ProcessModel> list);
    void showisSucess(String str);
    void networkError();
}
