/*
 * Extends MvpView with a progress show/hide pair, a netWorkError hook, a String result callback,
 * and three data callbacks taking a LeaveModel list, one LeaveDetialModel, and a LeaveTypeModel
 * list.
 */
package com.zenvobex.wzproject.work.view;

import com.zenvobex.common.base.MvpView;
import com.zenvobex.wzproject.work.model.LeaveDetialModel;
import com.zenvobex.wzproject.work.model.LeaveModel;
import com.zenvobex.wzproject.work.model.LeaveTypeModel;

import java.util.ArrayList;

public interface LeaveView extends MvpView {
        void showProgress();
        void hideProgress();
        void netWorkError();
        void showIsSuccess(String str);
        void showLeaveList(ArrayList<LeaveModel> list);
        void showLeaveDetail(LeaveDetialModel model);
        void showLeaveType(ArrayList<LeaveTypeModel> list);
}
