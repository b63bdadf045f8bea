/*
 * Extends MvpView with only two String callbacks and no progress or error methods.
 */
package com.zenvobex.wzproject.work.view;

import com.zenvobex.common.base.MvpView;

public interface OverTimeView extends MvpView {
    void showIsOvertime(String str);
    void showBackProcess(String str);

}
