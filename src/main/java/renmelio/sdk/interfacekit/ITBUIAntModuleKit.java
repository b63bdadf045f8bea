package renmelio.sdk.interfacekit;

import android.view.View;
import android.view.ViewGroup;

/**
 * 标注模块接口
 */
public interface ITBUIAntModuleKit {


	/**
	 * 注意：一般在joinConfSucc回调方法里面调用
	 * 获取白板模块控制器接口
	 * @return
	 */
	ITBUIWBModuleKit getWbUIModuleKit();
	
	/**
	 * 注意：一般在joinConfSucc回调方法里面调用
	 * 获取AS模块控制器接口
	 * @return
	 */
	ITBUIASModuleKit getAsUIModuleKit();
	
	/**
	 * 注意：一般在joinConfSucc回调方法里面调用
	 * 获取DocShare模块控制器接口
	 * @return
	 */
    ITBUIDSModuleKit getDsUIModuleKit();


	/**
	 * 设置标注工具透明图层的parent视图。
	 * 注意：一般在joinConfSucc回调方法里面调用
	 * @param   parentView  高层ContrainerView的parent视图。
	 * */
    void setAnnotationParentView(ViewGroup parentView);
	
	/**
	 * 获得标注视图
	 * 注意：一般在joinConfSucc回调方法里面调用
	 * @return annotationView
	 */
	View annotationView();

	/**
	 *  获取已经共享文档的浏览控制器
	 *  注意：一般在joinConfSucc回调方法里面调用
	 *
	 * @return 返回TBUIDocBrowseModuleKit对象
	 */
    ITBUIDocBrowseModuleKit getDocBrowseModuleKit();
	/**
	 * 获取标注工具栏控制器
	 * 注意：一般在joinConfSucc回调方法里面调用
	 *
	 * @return 返回TBUIAntToolbarModuleKit对象
	 */
    ITBUIAntToolbarModuleKit getAntToolbarModuleKit();

	/**
	 *  分享图片至白板
	 *  注意：一般在joinConfSucc回调方法里面调用
	 *
	 * @param fullFilePath 文件全路径，不可为null
	 * @param width 图片宽度，如果小于等于0此参数忽略
	 * @param height 图片高度，如果小于等于0此参数忽略
	 *
	 * @return 成功返回0，失败返回负数
	 */
    int sharePicture(String fullFilePath, int width, int height);

	/**
	 * 添加一个新的白板页，新建完成之后将自动切换到新建的白板
	 * 注意：一般在joinConfSucc回调方法里面调用
	 *
	 * @return 如果成功，将返回新白板的文档ID，否则返回负数
	 */
    int addNewWhiteBoardPage();

	/**
	 *  查询是否允许添加新白板
	 *  注意：一般在joinConfSucc回调方法里面调用
	 *
	 * @return 如果该会议室允许用户添加新白板，则返回0,否则返回负数
	 */
    int isSuperMaxDocumentAmount();

}
