/*
 * Extends MvpView with a progress show/hide pair, a netWorkError hook, a ProcessModel list
 * callback and two String result callbacks, showIsSuccess and showIsImportent.
 */
package com.zenvobex.wzproject.work.view;

import com.zenvobex.common.base.MvpView;
import com.zenvobex.wzproject.work.model.ProcessModel;

import java.util.ArrayList;

public interface DealEventView extends MvpView{

    void showProgress();
    void hideProgress();
    void showProcess(ArrayList<ProcessModel> list);
    void showIsSuccess(String str);
    void showIsImportent(String str);
    void netWorkError();
}
