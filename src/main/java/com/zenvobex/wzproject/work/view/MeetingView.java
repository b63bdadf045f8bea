/*
 * Extends MvpView with a progress show/hide pair, a netWorkError hook, and two data callbacks: a
 * MeetingListModel list and a single MeetingDetailModel.
 */
package com.zenvobex.wzproject.work.view;

import com.zenvobex.common.base.MvpView;
import com.zenvobex.wzproject.work.model.MeetingDetailModel;
import com.zenvobex.wzproject.work.model.MeetingListModel;

import java.util.ArrayList;

public interface MeetingView extends MvpView{
    void showProgress();
    void hideProgress();
    void netWorkError();
    void showMeetingtList(ArrayList<MeetingListModel> list);
    void showMeetingDetail(MeetingDetailModel model);
}
