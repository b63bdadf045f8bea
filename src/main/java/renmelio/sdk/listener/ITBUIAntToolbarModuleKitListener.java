package renmelio.sdk.listener;

import android.view.View;

/**
 * 描述：UI 标注工具模块回调接口
 */
public interface ITBUIAntToolbarModuleKitListener {
    /**
     * 描述： 笔刷点击时候的回调可根据View的ID去判断是那种笔刷
     * @param   view
     * @return  none
     */
    void ITBUIAntToolbarModuleKitListener_ItemClick(View view);//笔刷的点击

    /**
     * Reports a toolbar visibility change as an int visibility value.
     */
    void ITBUIAntToolbarModuleKitListener_ToolbarStatus(int visibility);
}
