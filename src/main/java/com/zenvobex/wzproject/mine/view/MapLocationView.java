/*
 * Callbacks a map-location screen receives: progress toggles, a success id, and a start-or-stop
 * result carrying a sync time.
 */
package com.zenvobex.wzproject.mine.view;

import com.zenvobex.common.base.MvpView;

public interface MapLocationView extends MvpView {
    void showProgress();

    void hideProgress();

    void isSuccess(String id);

    void isStarOrStop(String workSyncTime);

}
