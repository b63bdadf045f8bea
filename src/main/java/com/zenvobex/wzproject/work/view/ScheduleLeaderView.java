/*
 * Extends MvpView with a progress show/hide pair and three data callbacks: a SimpleUserModel list,
 * one SimpleUserModel, and a ScheduleLeaderModel list.
 */
package com.zenvobex.wzproject.work.view;

import com.zenvobex.common.base.MvpView;
import com.zenvobex.wzproject.work.model.ScheduleLeaderModel;
import com.zenvobex.wzproject.work.model.SimpleUserModel;

import java.util.ArrayList;

public interface ScheduleLeaderView extends MvpView{
    void showProgress();
    void hideProgress();
    void showData(ArrayList<SimpleUserModel> models);
    void showLeaderName(SimpleUserModel model);
    /**
     * The parameter is named model but carries a whole list of ScheduleLeaderModel.
     */
    void showLeaderData(ArrayList<ScheduleLeaderModel > model);

}
