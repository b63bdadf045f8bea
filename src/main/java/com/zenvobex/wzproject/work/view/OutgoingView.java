/*
 * Extends MvpView with a progress show/hide pair, a netWorkError hook, a String result callback,
 * and two data callbacks: an OutgoingModel list and one OutgoingDetialModel.
 */
package com.zenvobex.wzproject.work.view;

import com.zenvobex.common.base.MvpView;
import com.zenvobex.wzproject.work.model.OutgoingDetialModel;
import com.zenvobex.wzproject.work.model.OutgoingModel;

import java.util.ArrayList;

public interface OutgoingView extends MvpView{
    void showProgress();
    void hideProgress();
    void netWorkError();
    void showIsSuccess(String str);
    void showOutgoingList(ArrayList<OutgoingModel> list);
    void showOutgoingDetail(OutgoingDetialModel model);
}
