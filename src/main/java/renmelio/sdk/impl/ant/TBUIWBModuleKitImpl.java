/*
 * Adapts an annotation module instance to the whiteboard kit interface. It forwards parent-view
 * setup, view lookup and new-page creation to the instance passed to the constructor and returns
 * its results.
 */
package renmelio.sdk.impl.ant;

import android.view.View;
import android.view.ViewGroup;

import com.tb.conf.api.struct.TBSyncInfo;

import renmelio.sdk.impl.TBUIAntModuleKitImpl;
import renmelio.sdk.interfacekit.ITBUIAntModuleKit;
import renmelio.sdk.interfacekit.ITBUIWBModuleKit;

public final class TBUIWBModuleKitImpl implements ITBUIWBModuleKit
{
    private ITBUIAntModuleKit mAntInstance = null;

    //构造
    public TBUIWBModuleKitImpl(ITBUIAntModuleKit antInstance)
    {
        mAntInstance = antInstance;
    }

    //设置WhiteBoard View的父View
    public void setWhiteBoardViewParentView(ViewGroup parentView)
    {
        // 标注模块设置父视图
        mAntInstance.setAnnotationParentView(parentView);
    }

    public View getWhiteBoardView()
    {
        return mAntInstance.annotationView();
    }

    public int addNewWhiteBoardPage()
    {
        return mAntInstance.addNewWhiteBoardPage();
    }

    public TBSyncInfo getCurrentSyncInfo() {
        // Casts the held instance to TBUIAntModuleKitImpl, so this call requires the constructor
        // to have been given that concrete type.
        return ((TBUIAntModuleKitImpl)mAntInstance).getCurrentSyncInfo();
    }


}
