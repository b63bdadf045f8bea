/*
 * Extends MvpView with a progress show/hide pair and two callbacks that each take one object, a
 * ScheduleOfficeModel and a ScheduleAllOfficeModel, rather than lists.
 */
package com.zenvobex.wzproject.work.view;

import com.zenvobex.common.base.MvpView;
import com.zenvobex.wzproject.work.model.ScheduleAllOfficeModel;
import com.zenvobex.wzproject.work.model.ScheduleOfficeModel;

public interface ScheduleOfficeView extends MvpView{
    void showProgress();
    void hideProgress();
    /**
     * Takes a single ScheduleOfficeModel although the parameter is named models.
     */
    void showOfficeData(ScheduleOfficeModel models);
    void showOfficeList(ScheduleAllOfficeModel model);
}
