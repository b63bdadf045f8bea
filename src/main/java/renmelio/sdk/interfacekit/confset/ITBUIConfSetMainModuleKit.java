/*
 * Declares the conference settings controller: createItems builds the menu entries from a Context,
 * and getters return the local video quality and sync mode views.
 */
package renmelio.sdk.interfacekit.confset;

import android.content.Context;
import android.view.View;

public interface ITBUIConfSetMainModuleKit {
    /**
     * 描述：创建设置菜单项
     */
    void createItems(Context context);

	/**
	 * 获取本地视频质量切换的View
	 * @return
	 */
    View getLocalVideoQualityChangeView();

	/**
	 * 获取同步模式选择的View
	 * @return
	 */
    View getConfSyncChangeView();
}
