package renmelio.sdk.interfacekit;

import android.view.View;
import android.view.ViewGroup;

/**
 * 此模块为文档共享区控制
 */
public interface ITBUIDSModuleKit {

    /**
     * 设置文档共享区低层ContrainerView的parent视图。
     * @param    parentView  低层ContrainerView的parent视图。
     */
    void setDocShareViewParentView(ViewGroup parentView);


    /**
     * 获得Doc共享视图
     * @return docShareView
     */
    View getDocShareView();

    /**
     * 分享图片至文档分享区
     * @param   fullFilePath    文件全路径，不可为null
     * @param   width   图片宽度，如果小于等于0此参数忽略
     * @param   higth   图片高度，如果小于等于0此参数忽略
     * @return  成功返回0，失败返回负数
     * */
    int sharePicture(String fullFilePath, int width, int higth);

    /**
     * 查询是否允许添加新白板
     * @return  如果该会议室允许用户添加新白板，则返回0,否则返回负数
     * */
    int isSuperMaxDocumentAmount();

}
