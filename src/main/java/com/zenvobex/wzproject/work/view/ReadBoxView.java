/*
 * Extends MvpView with a progress show/hide pair, a netWorkError hook, a ReadBoxModel list
 * callback and a String result callback.
 */
package com.zenvobex.wzproject.work.view;

import com.zenvobex.common.base.MvpView;
import com.zenvobex.wzproject.work.model.ReadBoxModel;

import java.util.ArrayList;

public interface ReadBoxView extends MvpView{
    void showProgress();
    void hideProgress();
    void netWorkError();
    void showList(ArrayList<ReadBoxModel> list);
    void showIsSuccess(String str);
}
