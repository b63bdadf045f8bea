/*
 * Callbacks registered through ITBUIDocBrowseModuleKit.setDocBrowseModuleKitListener, reporting
 * that the thumbnails closed, the title changed, the container moved, and whether one or all
 * documents may be deleted.
 */
package renmelio.sdk.listener;

public interface ITBUIDocBrowseModuleKitListener {

    /**
     * 1.文档浏览缩略图关闭时的回调通知监听
     */
    void onCloseDocBrowse(int move);

    /**
     * 2.当前浏览文档列表的容器的标题、总页码和current页码变化
     */
    void onCurrentThumbnailPageTitleChange(String title);


    /**
     * 3.当前浏览文档列表的容器变化
     */
    void onCurrentDocumentContainerChanged(int moveDistance);

    /**
     * 4.当前浏览文档可删除状态改变通知监听
     */
    void onCurrentDocumentsDelPermissionChanged(boolean enable, boolean enableAll);
}
