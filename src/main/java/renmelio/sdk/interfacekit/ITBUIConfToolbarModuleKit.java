package renmelio.sdk.interfacekit;

import java.util.List;

import renmelio.core.confcontrol.TBMenuItem;
import renmelio.sdk.listener.ITBUIConfToolbarListenr;

/**
 * 描述：会议工具栏模块接口
 */
public interface ITBUIConfToolbarModuleKit {
    /**
     * 功能描述	 创建工具栏列表选项
     */
    List<TBMenuItem> createItems(int flags);


    /**
     * 功能描述	 销毁工具栏列表选项
     */
    boolean destroyItems();


    /**
     * 功能描述	 设置UIToolbarListener监听
     */
    void setConfUIToolbarListener(ITBUIConfToolbarListenr confToolbarListener);
}
