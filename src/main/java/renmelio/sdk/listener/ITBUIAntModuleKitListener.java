/*
 * Callbacks from the annotation module about document changes, partially hidden content, and
 * closing the conference data thumbnails.
 */
package renmelio.sdk.listener;

/**
 * 描述：UI 标注模块回调接口
 */
public interface ITBUIAntModuleKitListener {
    /**
     * 描述：文档变化回调
     */
    void TBUIAntModuleKitDelegate_DocChanges();

    /**
     * 描述：标注区内容部分隐藏状态变化回调
     */
    void TBUIAntModuleKitDelegate_OnAsAntASContentPartialHiding();

    void TBUIAntModuleKitDelegate_onCloseConfDataThumbnail();
}
