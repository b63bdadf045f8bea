/*
 * Extends MvpView with a progress show/hide pair, a networkError hook, and two callbacks that both
 * use IncomeModel, one taking a list and the other a single item.
 */
package com.zenvobex.wzproject.work.view;

import com.zenvobex.common.base.MvpView;
import com.zenvobex.wzproject.work.model.IncomeModel;

import java.util.ArrayList;

public interface IncomeOutgoView extends MvpView {
    void showProgress();
    void hideProgress();
    void networkError();
    void showMessageData(ArrayList<IncomeModel> list);
    void showDetail(IncomeModel model);
}
