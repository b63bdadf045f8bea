/*
 * Extends MvpView with a progress show/hide pair and a single String result callback.
 */
package com.zenvobex.wzproject.work.view;

import com.zenvobex.common.base.MvpView;

public interface ScanView extends MvpView{
    void showProgress();
    void hideProgress();
    void showIsSuccess(String str);
}
