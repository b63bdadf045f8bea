/*
 * Lets a caller ask for the current selection mode and whether a given id is selected or excluded.
 */
package com.bellelin.im.interfaces;

public interface BISelectModeChecker {

    /**
     * 获取选择模式
     */
    int getSelectMode();

    /**
     * 是否选中
     */
    boolean isSelected(String id);

    /**
     * 是否在排除列表中
     */
    boolean isInExcludedList(String id);
}
