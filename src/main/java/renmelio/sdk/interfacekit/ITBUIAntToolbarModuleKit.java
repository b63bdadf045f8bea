/*
 * Declares the annotation toolbar controller: stroke colour and width setters, a colour getter
 * taking a transparency argument, item creation from an int flag, and a listener for item clicks
 * and toolbar visibility.
 */
package renmelio.sdk.interfacekit;

import android.widget.TextView;

import java.util.List;

import renmelio.sdk.listener.ITBUIAntToolbarModuleKitListener;

/**
 * 描述：标注工具栏模块接口
 */
public interface ITBUIAntToolbarModuleKit {
    /**
     * 设置画笔的颜色
     */
    void setStrokeColor(int strokeRGB);

    /**
     * 描述：返回当前的画笔颜色
     */
    int getStrokeColor(int transparentDegree);

    /**
     * 描述：设置画笔宽度
     */
    void setStrokeWidth(int width);

    List<TextView> createItems(int flag);

    void setAntToolbarModuleKitListener(ITBUIAntToolbarModuleKitListener antToolbarModuleListener);
}
