/*
 * Shows the conference's document-browsing UI inside a parent view supplied by the caller,
 * swapping a document thumbnail list (ConfDataDocsView) and one document's page thumbnails
 * (ConfDataPageView) in and out of a FrameLayout content holder. setDocsBrowseParentView must run
 * first: it creates that holder and records the column count, and the show calls then build or
 * refresh a view and place it in the holder. Document and background-picture events from the
 * conference are passed to whichever views exist. Selection callbacks from the views either switch
 * between the two views or push sync info to TBConfMgr, and destroyRes tears everything down.
 */
package renmelio.sdk.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.struct.TBSyncInfo;
import com.tb.conf.api.struct.ant.CAntBgPicInfo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renmelio.core.ant.listener.IAntDocChangedListener;
import renmelio.core.ant.thumbnail.view.ConfDataDocsView;
import renmelio.core.ant.thumbnail.view.ConfDataPageView;
import renmelio.core.confcontrol.TBMenuItem;
import renmelio.sdk.RENMELIO;
import renmelio.sdk.impl.ant.TBUIWBModuleKitImpl;
import renmelio.sdk.interfacekit.ITBUIDocBrowseModuleKit;
import renmelio.sdk.listener.ITBUIDocBrowseModuleKitListener;
import renmelio.sdk.listener.ITBUIDocBrowseThumbnailItemListener;

/**
 * file name : TBUIDocBrowseModuleKitImpl.java
 */

public class TBUIDocBrowseModuleKitImpl implements ITBUIDocBrowseModuleKit, IAntDocChangedListener,
		ConfDataDocsView.IConfDataThumbnailSelectedListener {

	/**
	 * Static, so every instance shares one close state; it is passed to each view when the view is
	 * created or refreshed, set by onCloseStateChange and reset to false by destroyRes,
	 * unInitModule and setPresenterUid.
	 */
	private static boolean mbCloseState = false;
	private ConfDataPageView mConfDataPageView = null;
	private ConfDataDocsView mConfDataDocsView = null;
	/** 所有对视图操作的总容器  */  
	private FrameLayout mContent = null;

	//当前文档类型
	private byte mnModuleType = 0;
	//当前文档ID
	private int mnDocId = 0;
	//当前页ID
	private int mnCurPageId = 0;
	//缩略图列数
	private int mnColumn = 3;
	//SDK实例
	private TBConfMgr mTbConfMgr = null;
	private Context mContext = null;
	//接口容器
	private ViewGroup mParent = null;
	//setLis...()接口
	private ITBUIDocBrowseModuleKitListener mDocBrowseModuleKitListener = null;
	public ITBUIDocBrowseThumbnailItemListener confDataThumbnailItemListener = null;
	
	/**
	 * Given to each view only when it is constructed, so views built before setLocalTempDirPath is
	 * called receive null.
	 */
	private String mLocalTempDirPath = null;

	/**
	 * 菜单项列表
	 */
	private List<TBMenuItem> mMenuItemList = new ArrayList<>();

	private Logger LOG = LoggerFactory.getLogger(TBUIDocBrowseModuleKitImpl.class);

	/**
	 * Only stores the context and manager; no view exists until setDocsBrowseParentView and a show
	 * call have run.
	 */
	public TBUIDocBrowseModuleKitImpl(Context context, TBConfMgr tbConfMgr) {
		mContext = context;
		mTbConfMgr = tbConfMgr;
	}

	/*释放文档浏览列表对象*/
	public void destroyRes() {
		// Passes false, so the context and manager survive and the module can be shown again
		// later.
		destroyRes(false);
	}

	/*文档浏览模块的资源*/
	public void destroyRes(boolean bClear) {
		//移除容器
		removedFromParent();

		// removedFromParent above has already detached this frame, so clearing it here only
		// empties its children.
		if (mContent != null) {
			//清空内容容器中视图控件
			mContent.removeAllViews();
			mContent = null;
		}
		if (mConfDataPageView != null) {
			mConfDataPageView.unInit();
			mConfDataPageView = null;
		}
		if (mConfDataDocsView != null) {
			if (mParent != null) {
				mParent.removeView(mConfDataDocsView);
			}
			mConfDataDocsView.unInit();
			mConfDataDocsView = null;
		}
		if (mMenuItemList != null) {
			mMenuItemList.clear();
		}

		mnModuleType = 0;
		mnDocId = 0;
		mnCurPageId = 0;
		// Because the field is static, this reset also affects every other instance.
		mbCloseState = false;

		//内存中的图片缓存资源(ImageLoader--图片加载框架)
		ImageLoader.getInstance().clearMemoryCache();

		// Only with true are the context and manager dropped, after which methods that create
		// views or query the manager cannot run on this instance.
		if (bClear) {
			mTbConfMgr = null;
			mContext = null;
		}
	}

	/**恢复初始状态*/
	public void unInitModule() {
		mLocalTempDirPath = null;
		mbCloseState = false;
	}

	public void setLocalTempDirPath(String dir) {
		mLocalTempDirPath = dir;
	}

	/*缩略图item的listener*/
	public ITBUIDocBrowseThumbnailItemListener getConfDataThumbnailItemListener() {
		return confDataThumbnailItemListener;
	}

	/*文档浏览monduleListener*/
	public ITBUIDocBrowseModuleKitListener getConfDataThumbnailListener() {
		return mDocBrowseModuleKitListener;
	}

	/*主讲人变更时刷新视图*/
	public void setPresenterUid(short uid) {
		mbCloseState = false;
		// The presenter flag is read once and the same value is pushed to both views, whichever of
		// them currently exist.
		boolean bPresenter = mTbConfMgr.ConfIsSelfPresenter();
		if (mConfDataPageView != null) {
			mConfDataPageView.onEventPresenterModified(bPresenter);
		}
		if (mConfDataDocsView != null) {
			mConfDataDocsView.onEventPresenterModified(bPresenter);
		}
	}

	/*设置父容器*/
	@Override
	public void setDocsBrowseParentView(ViewGroup parent, int column) {
		// The memory cache is cleared and a fresh content frame is created on every call. A
		// previously attached frame is removed from the old parent by removedFromParent before the
		// new one is made.
		ImageLoader.getInstance().clearMemoryCache();
		//移除内容容器
		removedFromParent();
		//内容容器
		mContent = new FrameLayout(mContext);
		//添加内容容器
		if (parent != null) {
			// With a null parent the new frame stays unattached, mParent stays null after
			// removedFromParent, and the column count keeps its old value.
			mParent = parent;
			mParent.addView(mContent);
			mnColumn = column;
		}
	}

	/*显示所有文档*/
	@Override
	public void showAllDocuments() {
		showConfDataDocs();
	}

	/*显示当前文档*/
	@Override
	public void showCurrentDocumentPages() {
		// Assumes the whiteboard kit returned by RENMELIO is a TBUIWBModuleKitImpl with a non-null
		// current sync info; otherwise this throws.
		TBSyncInfo synchrInfo = ((TBUIWBModuleKitImpl) (TBUIWBModuleKitImpl) RENMELIO.getInstance().getWBUIModuleKit()).getCurrentSyncInfo();
		// The module, document and page fields are taken from the whiteboard's current sync info,
		// so the page view opens at the page being shown in the conference.
		mnModuleType = synchrInfo.nModuleType;
		mnDocId = synchrInfo.nDocId;
		mnCurPageId = synchrInfo.nPageId;
		showConfDataPage(mnModuleType, mnDocId, mnCurPageId);
	}

	/*触发当前视图的删除菜单操作*/
	@Override
	public void delDocuments() {
		// Needs setDocsBrowseParentView to have run so that mContent is not null. Each show path
		// removes the other view before adding its own, so index 0 normally holds the visible
		// view; an empty frame gives null and falls through to the document list.
		if (mContent.getChildAt(0) == mConfDataPageView) {
			mConfDataPageView.onBrowserDeleteMenuClickListener();
		} else {
			mConfDataDocsView.onBrowserDeleteMenuClickListener();
		}
	}

	@Override
	public void setDocBrowseModuleKitListener(ITBUIDocBrowseModuleKitListener docBrowseModuleKitListener) {
		mDocBrowseModuleKitListener = docBrowseModuleKitListener;
	}

	@Override
	public void setDocBrowseThumbnailItemListener(ITBUIDocBrowseThumbnailItemListener moduleKitItemListener) {
		confDataThumbnailItemListener = moduleKitItemListener;
	}

	/**
	 * All of these handlers return false after forwarding, and each forwards only to views that
	 * currently exist.
	 */
	@Override
	public boolean AntDocChanged_OnAntDocAdd(int module, int docId) {
		if (mConfDataPageView != null) {
			mConfDataPageView.AntDocChanged_OnAntDocAdd(module, docId);
		}
		if (mConfDataDocsView != null) {
			mConfDataDocsView.AntDocChanged_OnAntDocAdd(module, docId);
		}
		return false;
	}

	@Override
	public boolean AntDocChanged_OnAntDocDel(int module, int docId) {
		if (mConfDataPageView != null) {
			mConfDataPageView.AntDocChanged_OnAntDocDel(module, docId);
		}
		if (mConfDataDocsView != null) {
			mConfDataDocsView.AntDocChanged_OnAntDocDel(module, docId);
		}
		return false;
	}

	/**
	 * Page-level changes are sent only to the page view, because the document list has no per-page
	 * content.
	 */
	@Override
	public boolean AntDocChanged_OnAntPageAdd(int module, int docId, int pageId) {
		if (mConfDataPageView != null) {
			mConfDataPageView.AntDocChanged_OnAntPageAdd(module, docId, pageId);
		}
		return false;
	}

	@Override
	public boolean AntDocChanged_OnAntPageDel(int module, int docId, int pageId) {
		if (mConfDataPageView != null) {
			mConfDataPageView.AntDocChanged_OnAntPageDel(module, docId, pageId);
		}
		return false;
	}

	@Override
	public boolean AntDocChanged_OnAntBgPicAdd(CAntBgPicInfo bgPicInfo, String pszFilePath) {
		if (mConfDataPageView != null) {
			mConfDataPageView.AntDocChanged_OnAntBgPicAdd(bgPicInfo, pszFilePath);
		}
		if (mConfDataDocsView != null) {
			mConfDataDocsView.AntDocChanged_OnAntBgPicAdd(bgPicInfo, pszFilePath);
		}
		return false;
	}

	@Override
	public boolean AntDocChanged_OnAntBgPicDel(CAntBgPicInfo bgPicInfo) {
		if (mConfDataPageView != null) {
			mConfDataPageView.AntDocChanged_OnAntBgPicDel(bgPicInfo);
		}
		if (mConfDataDocsView != null) {
			mConfDataDocsView.AntDocChanged_OnAntBgPicDel(bgPicInfo);
		}
		return false;
	}

	/**ConfDataPageView回调**/
	@Override
	public void onPageSelected(TBSyncInfo info) {

		// Example: if both the own sync info and the tapped page are module 1, document 5, page 2,
		// only a debug line is logged; any difference in the three fields calls ConfSetSyncInfo.
		TBSyncInfo selSyncinfo = mTbConfMgr.AntGetMySyncInfo();
		if (selSyncinfo.nModuleType == info.nModuleType
				&& selSyncinfo.nDocId == info.nDocId
				&& selSyncinfo.nPageId == info.nPageId) {
			LOG.debug("TB_CONF_CONFSELPAGE_ACTIVITY_REQUESTCODE, page not change");
		} else {
			mTbConfMgr.ConfSetSyncInfo(info);
		}
	}

	/*选定文档*/
	@Override
	public void onDocSelected(byte moduleType, int docId, int curPageId) {
		// Opening a document from the list does not update mnModuleType, mnDocId or mnCurPageId;
		// only showCurrentDocumentPages sets them.
		showConfDataPage(moduleType, docId, curPageId);
	}

	/*关闭文档列表*/
	@Override
	public void onCloseConfDataThumbail(int closeReason) {
		if (mDocBrowseModuleKitListener != null) {
			mDocBrowseModuleKitListener.onCloseDocBrowse(closeReason);
		}
	}

	@Override
	public void onBackConfDataPage() {
		// Going back destroys the page view through _removeConfDataPage and reuses the existing
		// document list if there is one.
		showConfDataDocs();
	}

	@Override
	public void onCloseStateChange(boolean bCloseState) {
		// The new state is only stored here; views receive it the next time they are created or
		// refreshed through showData.
		mbCloseState = bCloseState;
	}


	/***************************************功能实现*******************************************************/

	/**移除内容容器*/
	private void removedFromParent() {
		//当内容不为空并且父容器不为空的时候
		if (mContent != null && mParent != null) {
			//移除内容容器
			mParent.removeView(mContent);
		}
		//还原父容器
		mParent = null;
	}

	/*显示当前文档列表*/
	private void showConfDataDocs() {
		//当文档视图列表为null
		if (mConfDataDocsView == null) {
			//获取本地同步信息
			TBSyncInfo syncInfo = mTbConfMgr.AntGetMySyncInfo();
			//创建文档视图列表
			mConfDataDocsView = new ConfDataDocsView(mContext, mTbConfMgr,
					mLocalTempDirPath, syncInfo.nModuleType, syncInfo.nDocId, mnColumn, mbCloseState);
			//设置选定视图接口
			mConfDataDocsView.setConfDataThumbailSelectedListenr(this);
		} else {
			//显示数据
			mConfDataDocsView.showData(mbCloseState);
		}
		//更新状态
		mConfDataDocsView.updateCloseState();

		//移除文档明细
		_removeConfDataPage();
		//将文档缩略图加入到内容容器
		showViewInContent(mConfDataDocsView);

		// 0 reports that the document list is showing; showConfDataPage reports 1 for the page
		// view.
		if (mDocBrowseModuleKitListener != null) {
			mDocBrowseModuleKitListener.onCurrentDocumentContainerChanged(0);
		}
	}

	/*显示当前文档明细*/
	private void showConfDataPage(byte moduleType, int docId, int curPageId) {
		//当文档明细为空的时候
		if (mConfDataPageView == null) {
			// Only the first call constructs the page view; later calls reuse it through showData
			// until _removeConfDataPage disposes of it.
			mConfDataPageView = new ConfDataPageView(mContext, mTbConfMgr,
					mLocalTempDirPath, moduleType, docId, curPageId, mnColumn, mbCloseState);
			mConfDataPageView.setConfDataThumbnailSelectedListener(this);
		} else {
			mConfDataPageView.showData(moduleType, docId, curPageId, mbCloseState);
		}
		mConfDataPageView.updateCloseState();

		// The document list is detached but not disposed of, unlike the page view, so returning to
		// the list keeps its state.
		_hideConfDataDocs();
		showViewInContent(mConfDataPageView);
		if (mDocBrowseModuleKitListener != null) {
			mDocBrowseModuleKitListener.onCurrentDocumentContainerChanged(1);
		}
	}

	/*移除文档明细*/
	private void _removeConfDataPage() {
		if (mConfDataPageView != null) {
			if (mContent != null) {
				mContent.removeView(mConfDataPageView);
			}
			// The page view is released here, so the next showConfDataPage builds a new one.
			mConfDataPageView.unInit();
			mConfDataPageView = null;
		}
	}

	/*隐藏文档列表*/
	private void _hideConfDataDocs() {
		if (mConfDataDocsView != null && mContent != null) {
			mContent.removeView(mConfDataDocsView);
		}
	}

	/*将视图添加到内容容器*/
	private void showViewInContent(View view) {
		// A View can have only one parent, and addView throws if the view is still attached
		// elsewhere, so it is detached first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		if (mContent != null) {
			if (-1 == mContent.indexOfChild(view)) {
				// Adding at the current child count appends the view, so it is drawn above any
				// other children.
				mContent.addView(view, mContent.getChildCount());
			} else {
				mContent.bringChildToFront(view);
			}
		}
	}
}
