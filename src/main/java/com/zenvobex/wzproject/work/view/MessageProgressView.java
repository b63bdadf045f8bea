/*
 * Extends MvpView with a progress show/hide pair, a networkError hook, and two data callbacks: a
 * MessageProgressModel list and a single MessageProgressDetail.
 */
package com.zenvobex.wzproject.work.view;

import com.zenvobex.common.base.MvpView;
import com.zenvobex.wzproject.work.model.MessageProgressDetail;
import com.zenvobex.wzproject.work.model.MessageProgressModel;

import java.util.ArrayList;

public interface MessageProgressView extends MvpView
{

    void showProgress();

    void hideProgress();

    void networkError();

    void showMessageData(ArrayList<MessageProgressModel> list);
    void showMessageDetail(MessageProgressDetail detail);
}
