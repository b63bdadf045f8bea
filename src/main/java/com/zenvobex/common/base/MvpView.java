package com.zenvobex.common.base;

/**
 * View基类 view必须继承该类
 */
public interface MvpView {
}
