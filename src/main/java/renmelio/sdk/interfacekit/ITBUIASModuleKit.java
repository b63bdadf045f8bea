package renmelio.sdk.interfacekit;

import android.view.View;
import android.view.ViewGroup;

import renmelio.sdk.listener.ITBUIASModuleKitListener;

/**
 * 此模块为应用共享区控制
 */
public interface ITBUIASModuleKit {

    /**
     * 设置应用共享区低层ContrainerView的parent视图。
     * @param   parentView
     * */
    void setAppShareViewParentView(ViewGroup parentView);

	/**
	 * 获得AS共享视图
	 * @return appShareView
	 */
    View getAppShareView();

    /**
     * 设置监听。
     * @param   listener
     * */
    void setITBUIASModuleKitListener(ITBUIASModuleKitListener listener);
}
