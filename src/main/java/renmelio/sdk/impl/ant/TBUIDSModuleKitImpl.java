/*
 * Adapts an annotation module instance to the doc-share kit interface. Picture sharing and the
 * document-limit check are both forwarded unchanged to the instance passed to the constructor.
 */
package renmelio.sdk.impl.ant;

import android.view.View;
import android.view.ViewGroup;

import renmelio.sdk.interfacekit.ITBUIAntModuleKit;
import renmelio.sdk.interfacekit.ITBUIDSModuleKit;

public final class TBUIDSModuleKitImpl implements ITBUIDSModuleKit
{
    private ITBUIAntModuleKit mAntInstance = null;

    //构造
    public TBUIDSModuleKitImpl(ITBUIAntModuleKit antInstance)
    {
        mAntInstance = antInstance;
    }

    public void setDocShareViewParentView(ViewGroup parentView)
    {

    }
    public View getDocShareView()
    {

        return null;

    }
    /**
     * Passes the path and size straight through and returns the instance's result unchanged.
     */
    public int sharePicture(String photo, int photoWidth, int photoHeight)
    {
        return mAntInstance.sharePicture(photo, photoWidth, photoHeight);
    }
    //! 判断文档资源管理器的最大值

    public int isSuperMaxDocumentAmount(){
        return mAntInstance.isSuperMaxDocumentAmount();
    }
}
