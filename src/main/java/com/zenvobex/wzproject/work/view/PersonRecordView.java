/*
 * Extends MvpView with a progress show/hide pair, a networkError hook, a PersonRecordModel list
 * callback, a PersonRecordDetailModel detail callback, and a String result callback named
 * isSuccess.
 */
package com.zenvobex.wzproject.work.view;

import com.zenvobex.common.base.MvpView;
import com.zenvobex.wzproject.work.model.PersonRecordDetailModel;
import com.zenvobex.wzproject.work.model.PersonRecordModel;

import java.util.ArrayList;

public interface PersonRecordView extends MvpView {
    void showProgress();
    void hideProgress();
    void networkError();
    void showRecordData(ArrayList<PersonRecordModel> list);
    void showRecordDetail(PersonRecordDetailModel detail);
    void isSuccess(String str);

}
