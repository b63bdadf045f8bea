/*
 * Extends MvpView with a progress show/hide pair, a networkError hook and one callback taking a
 * list of DidProcessModel items.
 */
package com.zenvobex.wzproject.work.view;

import com.zenvobex.common.base.MvpView;
import com.zenvobex.wzproject.work.model.DidProcessModel;

import java.util.ArrayList;

public interface DIdProcessView extends MvpView {

    void showProgress();
    void hideProgress();
    void networkError();
    void showMessageData(ArrayList<DidProcessModel> list);

}
