package renmelio.sdk.interfacekit;

import android.view.View;
import android.view.ViewGroup;

/**
 * 此模块为白板区控制
 */
public interface ITBUIWBModuleKit {

    /**
     * 设置白板低层ContrainerView的parent视图。
     * @param    parentView  低层ContrainerView的parent视图。
     */
    void setWhiteBoardViewParentView(ViewGroup parentView);

    /**
     * Returns the whiteboard view that is placed under the parent set above.
     */
    View getWhiteBoardView();


    /**
     * 添加一个新的白板页
     * @return int
     */
    int addNewWhiteBoardPage();
}
