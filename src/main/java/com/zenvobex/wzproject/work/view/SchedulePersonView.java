/*
 * Extends MvpView with a progress show/hide pair and four data callbacks: a PesonMouthDate list,
 * one HolidayModel, a PersonDateItem list, and a single PersonDateItem.
 */
package com.zenvobex.wzproject.work.view;

import com.zenvobex.common.base.MvpView;
import com.zenvobex.wzproject.work.model.HolidayModel;
import com.zenvobex.wzproject.work.model.PersonDateItem;
import com.zenvobex.wzproject.work.model.PesonMouthDate;

import java.util.ArrayList;

public interface SchedulePersonView extends MvpView{
    void showProgress();
    void hideProgress();
    void showMonthData(ArrayList<PesonMouthDate> list);
    void showHolidayData(HolidayModel model);
    void showPersonData(ArrayList<PersonDateItem> list);
    /**
     * Uses the same PersonDateItem type as showPersonData, but receives one element instead of a
     * list.
     */
    void showPersonDataDetail(PersonDateItem detail);


}
