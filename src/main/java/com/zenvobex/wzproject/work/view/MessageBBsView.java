/*
 * Extends MvpView with a progress show/hide pair, a networkError hook, a MessageBBSModel list
 * callback, a detail callback, and a String callback named submitMessageOpenData.
 */
package com.zenvobex.wzproject.work.view;

import com.zenvobex.common.base.MvpView;
import com.zenvobex.wzproject.work.model.MessageBBSDetailModel;
import com.zenvobex.wzproject.work.model.MessageBBSModel;

import java.util.ArrayList;

public interface MessageBBsView extends MvpView{

    void showProgress();
    void hideProgress();
    void networkError();
    void showMessageData(ArrayList<MessageBBSModel> list);
    /**
     * Takes one MessageBBSDetailModel, not a collection, even though the parameter is named list.
     */
    void showMessageDetail(MessageBBSDetailModel list);
    void submitMessageOpenData(String str);
}
