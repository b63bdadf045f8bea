/*
 * Extends MvpView with a progress show/hide pair, a CollectModel list callback whose model comes
 * from the mine.model package, and two separate String result callbacks.
 */
package com.zenvobex.wzproject.work.view;

import com.zenvobex.common.base.MvpView;
import com.zenvobex.wzproject.mine.model.CollectModel;

import java.util.ArrayList;

public interface CollectView extends MvpView{
    void showProgress();
    void hideProgress();
    void showCollectData(ArrayList<CollectModel> list);

    void showIsCollect(String str);

    void showIsContentCollect(String str);
}
