/*
 * Extends MvpView with a progress show/hide pair, a WorkModel callback and two String callbacks.
 */
package com.zenvobex.wzproject.work.view;

import com.zenvobex.common.base.MvpView;
import com.zenvobex.wzproject.work.model.WorkModel;

public interface WorkView extends MvpView {
    void showIsOutMail(String isOutMail);
    void showIsModify(String isModify);
    void showProgress();
    void hideProgress();
    void showWork(WorkModel workModel);
    /**
     * Declared apart from showProgress and hideProgress, so an implementation handles two
     * independent show/hide pairs.
     */
    void showDialog();
    void hideDialog();

}
