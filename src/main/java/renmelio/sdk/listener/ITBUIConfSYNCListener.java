package renmelio.sdk.listener;

/**
 * Called when the sync mode changes the module that is shown.
 */
public interface ITBUIConfSYNCListener {
    /**
     * 描述: 切换View
     *
     * @param confSyncState  0.自由 1.同步 2.锁定
     * @param editable       自己是否有编辑权限
     * @param pageScrollable 是否可自由翻页
     */
    void TbConfNotification_showModule(int confSyncState, boolean editable, boolean pageScrollable);
}
