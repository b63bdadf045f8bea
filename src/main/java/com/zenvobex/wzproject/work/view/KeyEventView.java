/*
 * Extends MvpView with a progress show/hide pair, list and single-item callbacks for
 * KeyEventModel, and a String result callback; it declares no network-error hook.
 */
package com.zenvobex.wzproject.work.view;

import com.zenvobex.common.base.MvpView;
import com.zenvobex.wzproject.work.model.KeyEventModel;

import java.util.ArrayList;

public interface KeyEventView extends MvpView{
    void showProgress();
    void hideProgress();
    void showKeyData(ArrayList<KeyEventModel> list);
    void showKeyDetail(KeyEventModel model);
    void showIsSuccess(String str);
}
