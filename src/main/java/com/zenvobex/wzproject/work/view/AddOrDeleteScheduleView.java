/*
 * Extends MvpView with a progress show/hide pair and one callback that receives its result as a
 * String.
 */
package com.zenvobex.wzproject.work.view;

import com.zenvobex.common.base.MvpView;

public interface AddOrDeleteScheduleView extends MvpView{
    void showProgress();
    void hideProgress();
    void showIsSuccess(String state);
}
