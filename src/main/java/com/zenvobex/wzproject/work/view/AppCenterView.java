/*
 * Extends MvpView with a progress show/hide pair and three result callbacks: an AppCenterModel
 * list, a plain String for showManage, and a ParamsItemModel list.
 */
package com.zenvobex.wzproject.work.view;

import com.zenvobex.common.base.MvpView;
import com.zenvobex.wzproject.work.model.AppCenterModel;
import com.zenvobex.wzproject.work.model.ParamsItemModel;

import java.util.ArrayList;

public interface AppCenterView extends MvpView {
	void showProgress();
	void hideProgress();
	void showData(ArrayList<AppCenterModel> list);
	void showManage(String str);
    void showParams(ArrayList<ParamsItemModel> list);
}
