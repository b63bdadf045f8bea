/*
 * Presenter contract typed by its MvpView, with calls to attach and detach that view.
 */
package com.zenvobex.common.base;

/**
 * Presenter基类，绑定和解绑 View
 */
public interface Presenter<T extends MvpView> {

    void attachView(T view);

    void detachView();

}
