/*
 * Declares the thumbnail browser for shared documents, which shows every shared document or the
 * current document's pages inside a caller-supplied container and reports back through two
 * separate listeners.
 */
package renmelio.sdk.interfacekit;

import android.view.ViewGroup;

import renmelio.sdk.listener.ITBUIDocBrowseModuleKitListener;
import renmelio.sdk.listener.ITBUIDocBrowseThumbnailItemListener;

/**
 * Instances come from ITBUIAntModuleKit.getDocBrowseModuleKit, whose comment advises calling it in
 * the joinConfSucc callback.
 */
public interface ITBUIDocBrowseModuleKit {

	/**
	 *  显示所有已共享文档
	 */
	void showAllDocuments();

	/**
	 *  显示当前文档或白板的所有页
	 */
	void showCurrentDocumentPages();
	
	/**
	 *  用于删除自己共享过的且状态为休眠的文档
	 */
	void delDocuments();

	/**
	 *  设置缩略图模块的主界面的视图容器
	 *
	 * @param   containerView  文档浏览缩略图目录-显示在此控制条内
	 * @param   containerViewHeightDP  容器视图高度（单位为DP）
	 */
	void setDocsBrowseParentView(ViewGroup containerView, int containerViewHeightDP);

	/**
	 * 设置缩略图item视图监听
	 * @param  docBrowseListener
	 */
	void setDocBrowseThumbnailItemListener(ITBUIDocBrowseThumbnailItemListener docBrowseListener);

	/**
	 * 设置文档浏览模块监听
	 * @param  docBrowseListener
	 */
	void setDocBrowseModuleKitListener(ITBUIDocBrowseModuleKitListener docBrowseListener);
}
