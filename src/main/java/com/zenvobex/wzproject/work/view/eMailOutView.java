package com.zenvobex.wzproject.work.view;

import com.zenvobex.common.base.MvpView;
import com.zenvobex.wzproject.login.model.RepeatNameModel;
import com.zenvobex.wzproject.work.model.MailAddModel;
import com.zenvobex.wzproject.work.model.eMailOutModel;

import java.util.ArrayList;

/**
 * View for external mail: list, detail, the result of an action, of a new mail and of a reply.
 */
public interface eMailOutView extends MvpView {
    void showProgress();
    void hideProgress();
    void addSuccess(MailAddModel model);
    void showIsSuccess(String success);
    void showMailDetail(eMailOutModel model);
    void showSuccess(RepeatNameModel model);
    void showMailList(ArrayList<eMailOutModel> lists);
}
