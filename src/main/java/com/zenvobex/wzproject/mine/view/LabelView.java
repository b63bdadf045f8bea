/*
 * Declares the presenter callbacks for a label screen: progress toggles, a loaded label list, and
 * string results for add and delete requests.
 */
package com.zenvobex.wzproject.mine.view;

import com.zenvobex.common.base.MvpView;
import com.zenvobex.wzproject.mine.model.LabelModel;

import java.util.ArrayList;

public interface LabelView extends MvpView {
    void showProgress();
    void hideProgress();

    void showLabelData(ArrayList<LabelModel> mList);

    void isAddSuccess(String sucess);
    void isDeleteSuccess(String sucess);


}
