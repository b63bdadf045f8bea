package com.zenvobex.wzproject.work.view;

import com.zenvobex.common.base.MvpView;
import com.zenvobex.wzproject.work.model.TodoModel;

import java.util.ArrayList;

public interface TodoWorkView extends MvpView{
    void showProgress();
    void hideProgress();
    void netWorkError();
    void showList(ArrayList<TodoModel> list);
    void showType(ArrayList<String> list);
    void showIsSend(String str);
    void showIsAllRead(String str);
    void showIsSuccess(String str);
}
