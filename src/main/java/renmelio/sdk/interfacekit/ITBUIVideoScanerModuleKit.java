/*
 * Declares a video scanner view that is placed under a caller-given parent and then fetched.
 */
package renmelio.sdk.interfacekit;

import android.view.View;
import android.view.ViewGroup;

public interface ITBUIVideoScanerModuleKit {

    /**
     * 设置视频扫描器的parent View.
     * @param parentControl
     */
    void setVideoScanerViewParentView(ViewGroup parentControl);

	View getVideoScanerView();

}
