/*
 * Extends MvpView with two argument-free outcome callbacks, one for success and one for failure.
 */
package com.zenvobex.wzproject.work.view;

import com.zenvobex.common.base.MvpView;

public interface FileView extends MvpView {
    void showSucess();
    void showFailed();

}
