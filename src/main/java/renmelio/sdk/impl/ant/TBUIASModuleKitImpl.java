/*
 * Adapts an annotation module instance to the app-share kit interface. Its one working path
 * forwards the partial-hiding query to whichever listener was last registered through
 * setITBUIASModuleKitListener.
 */
package renmelio.sdk.impl.ant;

import android.view.View;
import android.view.ViewGroup;

import renmelio.sdk.interfacekit.ITBUIASModuleKit;
import renmelio.sdk.interfacekit.ITBUIAntModuleKit;
import renmelio.sdk.listener.ITBUIASModuleKitListener;

public final class TBUIASModuleKitImpl implements ITBUIASModuleKit
{
    private ITBUIAntModuleKit mAntInstance = null;
    private ITBUIASModuleKitListener mASModuleKitListener = null;

    //构造
    public TBUIASModuleKitImpl(ITBUIAntModuleKit antInstance)
    {
        mAntInstance = antInstance;
    }

    //设置AppShare View的父View
    public void setAppShareViewParentView(ViewGroup parentView)
    {

    }

    //获取AppShare View
    public View getAppShareView()
    {
        return null;
    }

    @Override
    public void setITBUIASModuleKitListener(ITBUIASModuleKitListener asModuleKitListener) {
        mASModuleKitListener = asModuleKitListener;
    }

    /**
     * Returns the registered listener's answer. While no listener is set, or after null was passed
     * in, it answers false.
     */
    public boolean asAntASContentPartialHiding() {
        return mASModuleKitListener != null ? mASModuleKitListener.ITBUIASModuleKitListener_OnAsAntASContentPartialHiding() : false;
    }

}
