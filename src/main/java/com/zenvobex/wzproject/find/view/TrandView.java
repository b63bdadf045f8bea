package com.zenvobex.wzproject.find.view;

import com.zenvobex.common.base.MvpView;
import com.zenvobex.wzproject.find.model.WorkTrendDetailModel;
import com.zenvobex.wzproject.find.model.WorkTrendModel;

import java.util.ArrayList;

/**
 * View for work trends: lists, one trend's detail and the result of submitting a trend step.
 */
public interface TrandView extends MvpView {
    void showProgress();
    void hideProgress();
    void networkError();
    void showTrandData(ArrayList<WorkTrendModel> models);
    void showTrandDateSuccess(String result);
    void showDetail(WorkTrendDetailModel model);
}
