/*
 * Extends MvpView with a progress show/hide pair, a netWorkError hook, two distinct String result
 * callbacks, showIsSuccess and showIsConflict, and an OfficeMessageModel list callback.
 */
package com.zenvobex.wzproject.work.view;

import com.zenvobex.common.base.MvpView;
import com.zenvobex.wzproject.work.model.OfficeMessageModel;

import java.util.ArrayList;

public interface MeetingAddView extends MvpView {
    void showProgress();
    void hideProgress();
    void netWorkError();
    void showIsSuccess(String str);
    void showIsConflict(String str);
    void showMeetingOffice(ArrayList<OfficeMessageModel> list);
}
