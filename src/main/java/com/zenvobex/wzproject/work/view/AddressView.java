/*
 * Extends MvpView with a progress show/hide pair and one callback that receives a list of
 * AddressModel items.
 */
package com.zenvobex.wzproject.work.view;

import com.zenvobex.common.base.MvpView;
import com.zenvobex.wzproject.work.model.AddressModel;

import java.util.ArrayList;

public interface AddressView extends MvpView{
    void showProgress();
    void hideProgress();
    void showData(ArrayList<AddressModel> modles);
}
