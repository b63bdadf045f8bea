/*
 * Coordinates the conference annotation display. It receives annotation, background-picture and
 * video events from TBConfMgr and passes them to the toolbar, the document browser, an optional
 * external callback and the annotation view. It also decides which view sits on top of a single
 * FrameLayout container. The calls go in this order: the constructor registers this object as sink
 * and toolbar listener, initAnnotation sets the cache directory, initModule builds the container
 * and initializes the conference annotation layer, onSyncInfoChanged picks the document,
 * follow-pen or scanner view, termAnnotation tears the views down and releaseAnnotation drops
 * every reference. The fields handwriting, annotatePermission and currentMode are shared, and they
 * decide toolbar enablement and which video view is kept.
 */
package renmelio.conf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.struct.TBSyncInfo;
import com.tb.conf.api.struct.ant.CAntBgPicInfo;
import com.tb.conf.api.struct.ant.CAntWBBgPicInfo;
import com.tb.conf.api.struct.ant.CTBAntObj;
import com.tb.conf.api.struct.ant.CTBAntObjText;
import com.tb.conf.api.struct.video.VideoPlayConfigure;

import java.io.File;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tb.base.utils.FileUtils;
import tb.resource.TbResources;
import renmelio.core.ant.callback.AntBgPicCallback;
import renmelio.core.ant.imagecache.ConfImageCacheDir;
import renmelio.core.ant.view.ConfAsAndGPYView;
import renmelio.core.ant.view.ConfDsBaseFrameLayout;
import renmelio.core.listener.AntListener;
import renmelio.annotate.ui.AnnotateQueryAdapter;
import renmelio.annotate.ui.AnnotateSessionHolder;
import renmelio.annotate.ui.AnnotateSyncAdapter;
import renmelio.annotate.ui.AnnotateToolbar;
import renmelio.conf.view.ConfViewHost;
import renmelio.conf.view.LayoutProvider;
import renmelio.conf.view.ListProvider;
import renmelio.conf.view.PopupListener;
import renmelio.conf.view.ValueProvider;
import renmelio.conf.view.ViewController;

/**
 * 标注管理类
 * 管理不同来源的标注
 *
 */
public final class AntViewManager implements AnnotateToolbar.ToolbarListener, ConfViewHost, AntListener {

	/**
	 * currentMode takes one of these three values, or -1 after resetMode. stopCurrentVideo
	 * compares currentMode with them to decide whether the shared video view belongs to another
	 * mode.
	 */
	private int docMode = 1;								// 显示模式：文档标注
	private int gpyMode = 2;								// 显示模式：跟随笔视频
	private int scanerMode = 3;								// 显示模式：展台视频
	private Context context = null;							// 当前界面上下文
	private int currentMode = -1;							// 当前显示模式
	/**
	 * Created lazily by showDocView, and only once cacheDirPath is set. Every sink callback that
	 * touches it checks it for null first.
	 */
	private ConfDsBaseFrameLayout annotationView = null;	// 标注视图
	/**
	 * Shared by the follow-pen and scanner modes. Its getDataType value (2 or 3) tells
	 * stopCurrentVideo which video it is playing, and it is discarded and rebuilt when the mode
	 * changes.
	 */
	private ConfAsAndGPYView gpyView = null;				// 跟随笔、展台视图
	private FrameLayout containerLayout = null;				// 界面容器
	private DataViewController docBrowser = null;			// 文档管理器
	/**
	 * handwriting is the toolbar mode set by setAnnotateMode. handwritingOn is the state pushed to
	 * the annotation view. annotatePermission is set by onAsAntStatusChanged.
	 */
	private boolean handwriting = false;					// 标注模式：手写操作
	private boolean handwritingOn = false;					// 标注状态：手写激活
	private boolean annotatePermission = false;				// 标注权限：是否有标注
	/**
	 * The constructor sets CodecType and StreamType to 1, and the same instance is passed to every
	 * startPlay call.
	 */
	private VideoPlayConfigure videoConfig = new VideoPlayConfigure();
	private ConfImageCacheDir imageCacheDir = null;			// 标注文件存储目录
	private String cacheDirPath;								// 标注文件存储目录
	private AnnotateSyncAdapter wbModule = null;		// 标注界面层事件
	private AnnotateQueryAdapter dsModule = null;		// 标注数据层事件
	private AnnotateSessionHolder asModule = null;		// 标注场景事件
	private AnnotateToolbar antToolbar = null;				// 标注工具栏事件	
	private AntBgPicCallback antSink = null;			 	// 标注界面事件
	private TBConfMgr conf = null;
	private  Logger log = LoggerFactory.getLogger(AntViewManager.class);

	/**
	 * 构造函数
	 */
	public AntViewManager(Context context, TBConfMgr conf) {
		// Each adapter gets this manager as its host. The getters return these same objects until
		// releaseAnnotation sets them to null.
		this.wbModule = new AnnotateSyncAdapter(this);
		this.dsModule = new AnnotateQueryAdapter(this);
		this.asModule = new AnnotateSessionHolder(this);
		this.antToolbar = new AnnotateToolbar(context, conf);
		this.antToolbar.setListener(this);
		this.docBrowser = new DataViewController(context, conf);
		this.context = context;
		this.conf = conf;
		// From here on, the conference layer calls the onAnt*, onAs* and onScaner* methods of this
		// object.
		this.conf.setAntSinkListener(this);
		
		this.videoConfig.CodecType = 1;
		this.videoConfig.StreamType = 1;
	}
	
	/**
	 * 初始化标注环境
	 */
	public void initAnnotation() {
		// This must run before initModule and showDocView. Until cacheDirPath is set, initModule
		// passes a null temp path and showDocView never creates the annotation view.
		this.imageCacheDir = new ConfImageCacheDir();
		this.imageCacheDir.initCacheDir(this.context);		
		this.cacheDirPath = this.imageCacheDir.getCacheDir();
		this.docBrowser.setDataPath(this.cacheDirPath);
	}
	
	/**
	 * 释放标注环境
	 */
	public void releaseAnnotation() {
		// termAnnotation calls conf.AntTerm and conf is set to null below, so termAnnotation must
		// run before this method.
		this.wbModule = null;
		this.dsModule = null;
		this.asModule = null;

		if (null != this.antToolbar) {
			this.antToolbar.destroy();
			this.antToolbar = null;
		}

		if (null != this.docBrowser) {
			this.docBrowser.release(true);
			this.docBrowser = null;
		}		
		
		this.context = null;
		this.conf = null;
		this.imageCacheDir = null;
		// Removes the annotation or video views from the container before the reference is
		// dropped. The container itself is not detached from any parent that attachTo gave it.
		if (null != this.containerLayout) {
			this.containerLayout.removeAllViews();
		}
		this.containerLayout = null;
	}
	
	/**
	 * 初始化文档标注
	 * @param videoHwMode 	是否采用硬解
	 * @param capCount 	最大显示数
	 * @param nDecodeModule 标注模式
	 * @param sDefaultDocName 默认文档名称
	 */
	public void initModule(boolean videoHwMode, int capCount, short nDecodeModule, String sDefaultDocName) {
		// Each call builds a new container, so attachTo must be called afterwards to place it in a
		// parent.
		this.containerLayout = new FrameLayout(this.context);
		// 初始化标注模块	
		this.conf.AntInit(videoHwMode, capCount, nDecodeModule, sDefaultDocName);

		log.debug("initModule,LocalTempDirPath," + this.cacheDirPath);
		// Sets the same directory that termAnnotation later clears as the conference layer's temp
		// path.
		this.conf.AntSetLocalTempDirPath(this.cacheDirPath);	
		if (null != antToolbar) {
			antToolbar.onAttach();
		}
	}

	/**
	 * 释放标注显示对象
	 */
	public void termAnnotation() {
		// The directory is emptied first, so cached page images such as those deleted in
		// onAntBgPicDel do not carry over to the next session.
		FileUtils.clearDirectory(this.cacheDirPath);
		this.antSink = null;
		if (null != this.annotationView) {
			this.annotationView.recycleWbBitmap();
		}
		
		if (null != this.docBrowser) {
			this.docBrowser.clearDataPath();
		}
		
		if (this.annotationView != null){
			this.annotationView.release();
			this.annotationView = null;
		}
		
		if (null != this.containerLayout) {
			this.containerLayout.removeAllViews();
		}
		
		if (null != this.antToolbar) {
			this.antToolbar.reset();
		}
		// annotationView is already null at this point, so resetMode only sets currentMode back to
		// -1.
		this.resetMode();
		
		// The conference annotation layer is terminated last, after the local views are released.
		// The follow-pen/scanner view is left in place.
		this.conf.AntTerm();
	}
	
	/**
	 * 标注共享监听（接口调用层）
	 * @param l
	 */
	public void setAntSink(AntBgPicCallback l){
		this.antSink = l;
	}
		
	/**
	 * 设置手写激活状态
	 * @param state 是否激活
	 */
	public void setHandwriting(boolean state){
		// The state is stored even when no view exists, so that showDocView can apply it to a view
		// created later.
		this.handwritingOn = state;
		if (null != this.annotationView) {
			this.annotationView.setHandwriting(state);
		}
	}

	/**
	 * 刷新标注状态
	 * @param nUserId 操作对象的用户ID
	 */
	public void refreshState(short nUserId) {
		// The user id goes to the document browser. The annotation view, if any, pushes its own
		// sync info.
		if (null != this.docBrowser) {
			this.docBrowser.refreshViews(nUserId);
		}
		if(null != this.annotationView) {
			this.annotationView.pushMySyncInfo();
		}
	}
	
	/**
	 * 设置手写状态回调
	 * @param handwriting
	 */
	public void setAnnotateMode(boolean handwriting) {
		// handwriting false resets the drawing kind to 0 and turns off eraser mode; true turns on
		// text mode. Both cases then recompute enablement against the current module type.
		// Example: handwriting true, no permission, module type 3 gives computeModeFor 3 (tools
		// off, pen on) and canAnnotate false.
		this.handwriting = handwriting;
		if (!handwriting) {// 释放标注鼠标状态
			this.setThisKind(0);
			this.antToolbar.setEraserMode(this.handwriting);
		} else {// 进入标注默认画笔状态
			this.antToolbar.setTextMode(this.handwriting);
		}
		TBSyncInfo meetSyncInfo = this.conf.AntGetMySyncInfo();
		this.switchAnnotateMode((3 == meetSyncInfo.nModuleType));
		this.updateAnnotatePermission((3 == meetSyncInfo.nModuleType));
	}

	/**
	 * 状态同步通知
	 * @param syncInfo 当前同步状态
	 * @param preSyncInfo 上次同步状态
	 */
	public boolean onSyncInfoChanged(TBSyncInfo syncInfo, TBSyncInfo preSyncInfo) {
		// Every path except the early return in the first group ends in applySyncInfo.
		switch (syncInfo.nModuleType) {
	    	case 0:
	    	case 1:
	    	case 5:
	    	case 6:
	        case 7:
	        case 8:
	        case 9:
	        case 10:
	    	case 11: {// 停止展台
	    		// For module types 0, 1 and 5 to 11, the video is stopped and the toolbar reset
	    		// only while conference synchronisation is on and at least one document is open.
	    		// Otherwise the case falls through to applySyncInfo with no change.
	    		if (this.conf.ConfGetConfSynchr() && this.conf.AntGetDocList().size() > 0){
	    			stopCurrentVideo();
	    			this.switchAnnotateMode(false);
	    			// This early return skips applySyncInfo, so the annotation view does not
	    			// receive this sync info.
	    			return true;
	    		}
	    	} break; 
	    	case 2: {// 与标注同步
	    		if (!isSameDoc(syncInfo, preSyncInfo)) {// mid, id 有变化时切换标注模式
	    			this.switchAnnotateMode(false);
	    		}
	    		showDocView(syncInfo);
	    		this.refreshStatePen();
	    	} break;
	    	case 3: {// 跟随笔与标注同步
	    		// When the document changes, module type 3 treats enablement as the permission
	    		// case. Members with permission then see the document view, and the rest see the
	    		// follow-pen video.
	    		if (!isSameDoc(syncInfo, preSyncInfo)) {// mid, id 有变化时切换标注模式
	    			this.switchAnnotateMode(true);
	    		}
	    		if (this.annotatePermission) {
	    			showDocView(syncInfo);
	    		} else {
	    			showGpyView();
	    		}
	    		this.refreshStatePen();
	    	} break;
	    	case 4: {// 与标注同步
	    		if (!isSameDoc(syncInfo, preSyncInfo)) {// mid, id 有变化时切换标注模式
	    			this.switchAnnotateMode(false);
	    		}
	    		showDocView(syncInfo);
	    		this.refreshStatePen();
	    	} break;
	    	case 12: {// 显示展台播放窗口
	    		// For the scanner case, the toolbar is refreshed through refreshStateRubber rather
	    		// than refreshStatePen.
	    		if (!isSameDoc(syncInfo, preSyncInfo)) {// mid, id 有变化时切换标注模式
	    			this.switchAnnotateMode(true);
	    		}
	    		showScanerView();
	    		this.refreshStateRubber(); 
	    	} break;
	    	default:
	    		break;
		}	    
	       
		// The default case and every case that falls through to here pass syncInfo to the
		// annotation view when one exists. The method returns true.
		this.applySyncInfo(syncInfo);
	 	return true;
	}

	/**
	 * 添加视图到指定位置
	 */
	@Override
	public void attachTo(ViewGroup parent) {
		// Moves the container to parent. The call does nothing if the container is already there,
		// and a null parent only detaches it from its old one.
		if (this.containerLayout != null) {
			ViewGroup vgParent = (ViewGroup)this.containerLayout.getParent();
			if (vgParent != null) {				
				if (vgParent == parent) {
					return;
				} 
				vgParent.removeView(this.containerLayout);
			}
			
			if (null != parent) {
				parent.addView(this.containerLayout);
			}
		}
	}

	/**
	 * 获取文档管理器
	 * @return
	 */
	@Override
	public ViewController getDocBrowseModule() {
		// Each getter returns the live field, so after releaseAnnotation these getters return
		// null.
		return this.docBrowser;
	}
	
	/**
	 * 获取标注层布局界面
	 */
	@Override
	public LayoutProvider getWbModule() {
		return this.wbModule;
	}
	
	/**
	 * 获取标注数据值接口
	 */
	@Override
	public ValueProvider getDsModule() {
		return this.dsModule;
	}
	
	/**
	 * 获取标注场景接口
	 */
	@Override
	public PopupListener getAsModule() {
		return this.asModule;
	}
	
	/**
	 * 获取标注工具栏接口
	 */
	@Override
	public ListProvider getAntToolbarModule() {
		return this.antToolbar;
	}

	/**
	 * 添加白板页面
	 * @return
	 */
	@Override
	public int addNewWhiteBoardPage() {
		return conf.AntAddWhiteboardPage();
	}

	@Override
	public int sharePicture(String filePath, int width, int height) {
		return conf.AntSharePicture(filePath, width, height);
	}
	
	/**
	 * 获取超级共享文档数量
	 * @return
	 */
	@Override
	public int getDocCount() {
		return conf.AntIsSuperSharingDocsAmount();
	}

	/**
	 * 打开文档时通知
	 * @param nModule
	 * @param nDocId
	 */
	@Override
	public boolean onAntDocAdd(int nModule, int nDocId) {
		// The optional interface callback is notified first and the toolbar second. Only the
		// document browser's result is returned.
		if (null != this.antSink) {
			this.antSink.onDocSelected(nModule, nDocId);
		}
		
		// The interface listener is optional, but antToolbar and docBrowser are not null-checked.
		// This path therefore assumes releaseAnnotation has not run.
		this.antToolbar.onDocSelected(nModule, nDocId);
		return this.docBrowser.onDocSelected(nModule, nDocId);
	}
	
	/**
	 * 关闭文档时通知
	 * @param nModule
	 * @param nDocId
	 */
	@Override
	public boolean onAntDocDel(int nModule, int nDocId) {
		// Uses the same order as onAntDocAdd: interface callback, toolbar, then the document
		// browser, whose result is returned.
		if (null != this.antSink) {
			this.antSink.onDocRemoved(nModule, nDocId);
		}
		
		this.antToolbar.onDocRemoved(nModule, nDocId);
		return this.docBrowser.onDocRemoved(nModule, nDocId);
	}
	
	/**
	 * 打开文档页面时通知
	 * @param nModule
	 * @param nDocId
	 * @param nPageIndex
	 */
	@Override
	public boolean onAntPageAdd(int nModule, int nDocId, int nPageIndex) {
		// Uses the same order as onAntDocAdd, with the page index passed along.
		if (null != this.antSink) {
			this.antSink.onDocSelectedWithPage(nModule, nDocId, nPageIndex);
		}
		
		this.antToolbar.onDocSelectedWithPage(nModule, nDocId, nPageIndex);
		return this.docBrowser.onDocSelectedWithPage(nModule, nDocId, nPageIndex);
	}
	
	/**
	 * 关闭文档页面时通知
	 * @param nModule
	 * @param nDocId
	 * @param nPageIndex
	 */
	@Override
	public boolean onAntPageDel(int nModule, int nDocId, int nPageIndex) {
		// Uses the same order as onAntDocAdd, with the page index passed along.
		if (null != this.antSink) {
			this.antSink.onDocRemovedWithPage(nModule, nDocId, nPageIndex);
		}
		
		this.antToolbar.onDocRemovedWithPage(nModule, nDocId, nPageIndex);
		return this.docBrowser.onDocRemovedWithPage(nModule, nDocId, nPageIndex);
	}
	
	/**
	 * 当白板(文档)页面清屏时调用
	 * @param nModule 共享类型
	 * @param nDocId 文档ID
	 * @param nPageIndex 文档页面ID
	 */
	@Override
	public boolean onAntPageClearscreen(int nModule, int nDocId, int nPageIndex) {
		// Stroke and clear-screen events are applied only when a document view exists. Before
		// showDocView has created one, they are reported as not handled (false).
		if (null == this.annotationView) {
			return false; 
		}
		return annotationView.onPageClearScreen(nModule, nDocId, nPageIndex);
	}
	
	/**
	 * 当白板(文档)页面加文字时调用
	 * @param nModule 共享类型
	 * @param nDocId 文档ID
	 * @param nPageIndex 文档页面ID
	 * @param objStruck 笔迹文字
	 */
	@Override
	public boolean onAntStrokeAdd(int nModule, int nDocId, int nPageIndex, CTBAntObjText objStruck) {
		if (null == this.annotationView) {
			return false; 
		}
		return annotationView.onStrokeAddText(nModule, nDocId, nPageIndex, objStruck);
	}
	
	/**
	 * 当白板(文档)页面修改笔迹时调用
	 * @param nModule 共享类型
	 * @param nDocId 文档ID
	 * @param nPageIndex 文档页面ID
	 * @param objStruck 修改笔迹
	 */
	@Override
	public boolean onAntStrokeModify(int nModule, int nDocId, int nPageIndex, CTBAntObj objStruck) {
		if (null == this.annotationView) {
			return false; 
		}
		return annotationView.onStrokeModify(nModule, nDocId, nPageIndex, objStruck);
	}
	
	/**
	 * 当白板(文档)页面删除笔迹时调用
	 * @param nModule 共享类型
	 * @param nDocId 文档ID
	 * @param nPageIndex 文档页面ID
	 * @param objStruck 删除笔迹
	 */
	@Override
	public boolean onAntStrokeDel(int nModule, int nDocId, int nPageIndex, CTBAntObj objStruck) {
		if (null == this.annotationView) {
			return false; 
		}
		return annotationView.onStrokeDelete(nModule, nDocId, nPageIndex, objStruck);
	}
	
	/**
	 * 当高级标注模块背景图片更新时调用
	 * @param bgpicInfo 背景图片信息
	 * @param strLocalBkImgPath 插入的标注操作图片的路径
	 */
	@Override
	public boolean onAntBgPicAdd(CAntBgPicInfo bgpicInfo, String strLocalBkImgPath) {
		// All three listeners see the update whether or not a view exists. The result is true only
		// if the annotation view exists and accepts the picture.
		if (null != this.antSink) {
			this.antSink.onBgPicUpdated(bgpicInfo, strLocalBkImgPath);
		}
		
		this.antToolbar.onBgPicUpdated(bgpicInfo, strLocalBkImgPath);		
		this.docBrowser.onBgPicUpdated(bgpicInfo, strLocalBkImgPath);
		return (null != this.annotationView) && this.annotationView.onBgPicAdd(bgpicInfo, strLocalBkImgPath);
	}
	
	/**
	 * 当高级标注模块背景图片清除时调用
	 * @param bgpicInfo 背景图片信息
	 */
	@Override
	public boolean onAntBgPicDel(CAntBgPicInfo bgpicInfo) {
		if (null != this.antSink) {
			this.antSink.onBgPicCleared(bgpicInfo);
		}
		
		this.antToolbar.onBgPicCleared(bgpicInfo);		
		this.docBrowser.onBgPicCleared(bgpicInfo);
		
		// Only module 2 has a cached page image to remove. For module 2, document 15, page 3, the
		// name is "2_15_3_0.jpg" under cacheDirPath.
		if (2 == bgpicInfo.nModule && null != this.cacheDirPath) {
			FileUtils.deleteFile(this.cacheDirPath 
					+ File.separator 
					+ String.format(Locale.getDefault(),"%d_%d_%d_%d.%s" 
							, bgpicInfo.nModule
							, bgpicInfo.nDocId
							, bgpicInfo.nPageId
							, 0
							, "jpg" ));					
		}
		// Returns false on every path, whatever the listeners or the file deletion did.
		return false;
	}
	
	/**
	 * 当白板背景图片添加时调用, 
	 * @param wbBGPicInfo 白板背景图片结构 
	 */
	@Override
	public boolean onAntWbBgPicAdd(CAntWBBgPicInfo wbBGPicInfo) {
		// Whiteboard background events go only to the annotation view and give false when none
		// exists.
		return (null != this.annotationView) && this.annotationView.onWbBgPicAdd(wbBGPicInfo);
	}

	
	/**
	 * 当白板背景图片位置修改的时候调用, 
	 * @param wbBGPicInfo 白板背景图片结构 
	 */
	@Override
	public boolean onAntWbBgPosModify(CAntWBBgPicInfo wbBGPicInfo) {
		return  (null != this.annotationView) && this.annotationView.onWbBgPosModify(wbBGPicInfo);
	}

	/**
	 * 当白板背景图片删除的时候调用, 
	 * @param wbBGPicInfo 白板背景图片结构 
	 */
	@Override
	public boolean onAntWbBgPicDel(CAntWBBgPicInfo wbBGPicInfo) {
		return (null != this.annotationView) && this.annotationView.onWbBgPicDel(wbBGPicInfo);
	}
	
	// 文档权限
	@Override
	public boolean onAsAntStatusChanged(boolean nPerm) {
		// 设置批注权限
		this.annotatePermission = nPerm;					
		// Recomputes enablement as the permission case whatever the current module is. With
		// handwriting on, a granted permission turns computeModeFor's 3 into 2 and enables the
		// tools.
		this.switchAnnotateMode(true);				
		return true;
	}
	
	@Override
	public boolean onAsAntStartPlayVideo() {
		if (null != gpyView) {	
			// Passes 2 as the type, which is the value stopCurrentVideo treats as follow-pen
			// video. The user and channel are both 0.
			gpyView.startPlay((short)0, 0, 2, videoConfig);
		}
		return true;
	}	
	
	@Override
	public boolean onAsAntStopPlayVideo() {
		return true;
	}
	
	@Override
	public boolean onAsAntVideoDataSizeChange(int width, int height) {
 		return true;
	}
	
	@Override
	public boolean onScanerVideoDataSizeChange(int w, int h) {
		log.debug("TbAntSink_OnScanerVideoStopPlayVideo,set to width" + w  + "height," + h );
		return true;
	}
	
	// 订阅用户视频并以展台类型播放
	@Override
	public boolean onScanerVideoStartPlayVideo(short aUserId, int nChannelId) {
		// The subscription happens even when no video view exists. Type 3 matches the scanner
		// check in stopCurrentVideo.
		conf.MediaMobileSubscribeUserVideo(aUserId, nChannelId, (byte)5);	
		if (null != gpyView) {
			gpyView.startPlay(aUserId, nChannelId, 3, videoConfig);// 创建视频组件播放视频 
		}
		return true;
	}
	
	// 取消订阅用户视频
	@Override
	public boolean onScanerVideoStopPlayVideo(short aUserId, int nChannelId)
	{
		log.debug("TbAntSink_OnScanerVideoStopPlayVideo, uid, nChannelId:"+ aUserId + "," + nChannelId);
		// Only the subscription is cancelled here. The video view is removed by stopCurrentVideo
		// when the display mode changes.
		conf.MediaMobileUnSubscribeUserVideo(aUserId, nChannelId);
		
 		return true;
	}
	
	@Override
	public boolean onAsAntContentPartialHiding() {
		// The ternary binds last. Without permission and while synchronized or following, the
		// result comes from asModule.onAsContentPartialHiding(); in every other case it is true.
		return !annotatePermission && (conf.ConfGetConfSynchr() || conf.ConfGetFollowConference()) ? asModule.onAsContentPartialHiding() : true;
	}
	
	/**
	 * 响应标注颜色改变事件
	 */
	@Override
	public void onColorChanged(int color) {
		// Ignored when no annotation view exists. The colour is not stored in this class.
		if (null != this.annotationView) {
			this.annotationView.setPenColor(color);
		}
	}
	
	/**
	 * 响应画笔宽度改变事件
	 */
	@Override
	public void onWidthChanged(int width) {
		if (null != this.annotationView) {
			this.annotationView.setPenWidth(width);
		}
	}

	/**
	 * 响应标注工具栏按钮状态事件
	 */
	@Override
	public void onViewClicked(View view) {
		// Pen: clears the toolbar selection and the laser pointer. Under module type 3 in
		// handwriting mode without permission it asks for permission, and a 0 result greys the
		// button. Otherwise it toggles between kind 1 and kind 0.
		if (view.getId() == TbResources.ids.tb_item_id_pen) {// 点击画笔
			this.antToolbar.resetSelection();
			this.setIndicate(false);
			if (conf.AntGetMySyncInfo().nModuleType == 3
					&& this.handwriting && !this.annotatePermission) {// 请求标注权限
				if (conf.AntAsRequesStartAnnotation(true) == 0) {// 置灰等待响应
					view.setEnabled(false);
				}
			} else {// 自由标注状态
				this.setThisKind(view.isSelected() ? 0 : 1);
			}
		} else if (view.getId() == TbResources.ids.tb_item_id_rubber) {// 点击橡皮
			this.antToolbar.resetSelection();
			this.setIndicate(false);
			// Rubber toggles the same way, between kind 4 and kind 0.
			this.setThisKind(view.isSelected() ? 0 : 4);
		} else if (view.getId() == TbResources.ids.tb_item_id_clear_screen) {// 点击擦除
			// The view is refreshed according to the module and permission first. All strokes are
			// then cleared through the conference layer.
			this.handleModuleSync(this.conf.AntGetMySyncInfo(), this.annotatePermission);
			this.conf.AntClearAllStroke();
		} else if (view.getId() == TbResources.ids.tb_item_id_arrow) {// 点击红色激光笔
			// Selecting the laser pointer turns the indicator on, and selecting it again turns it
			// off.
			if (view.isSelected()) {
				this.setIndicate(false);
			} else {
				this.setIndicate(true);
			}
		} else if (view.getId() == TbResources.ids.tb_item_id_penset) {// 点击色板
		} else if (view.getId() == TbResources.ids.tb_item_id_browse_doc) {// 点击浏览文档
		}	
	}
	
	/**
	 * 获取同步信息
	 * @return
	 */
	public TBSyncInfo getSyncInfo() {
		// Prefers the view's own sync info. Before any document view exists, it falls back to the
		// conference's current sync info.
		return this.annotationView == null ? this.conf.AntGetMySyncInfo() : this.annotationView.getSyncInfo();
	}
	
	/**
	 * 应用同步信息
	 * @param info
	 * @return
	 */
	private boolean applySyncInfo(TBSyncInfo info) {
		if (null != this.annotationView) {
			this.annotationView.onSyncInfoChanged(info);			
		}	
		return true;
	}

	/**
	 * 添加界面
	 * @param view
	 */
	private void attachView(View view) {
		// A null view is ignored, which happens when showDocView runs before cacheDirPath is set.
		// New views are appended on top. Views already present are brought to the front, so the
		// earlier ones stay underneath.
		if (null != this.containerLayout && view != null) {
			if (-1 == this.containerLayout.indexOfChild(view)) {
				this.containerLayout.addView(view, this.containerLayout.getChildCount());
			} else {
				this.containerLayout.bringChildToFront(view);
			}
		}
	}

	/**
	 * 显示标注画面
	 */
	private void showDocView(TBSyncInfo syncInfo) {
		// currentMode is changed before stopCurrentVideo. For example, a follow-pen video (type 2)
		// no longer matches mode 1, so it is stopped, removed and set to null.
		this.currentMode = this.docMode;
		stopCurrentVideo();
		if (null == this.annotationView) {
			if(null != this.cacheDirPath) {// 在设置文件夹路径后，才创建标注视图
				this.annotationView = new ConfDsBaseFrameLayout(this.context);	
				this.annotationView.attach(this.conf, -65536, 1, this.cacheDirPath);
				this.annotationView.setHandwriting(this.handwritingOn);
			}
		}
		this.attachView(this.annotationView);
		// Module type 3 makes the permission decide. Other modules need only handwriting.
		this.updateAnnotatePermission(3 == syncInfo.nModuleType);		
	}

	/**
	 * 显示跟随笔视频
	 */
	private void showGpyView() {
		// The document view's cache is reset before switching. With currentMode set to follow-pen,
		// stopCurrentVideo keeps a type-2 video view, and that view is reused.
		if (null != this.annotationView) {
			this.annotationView.resetCache();
		}
		this.currentMode = this.gpyMode;
		stopCurrentVideo();
		if (null == this.gpyView) {
			this.gpyView = new ConfAsAndGPYView(this.context, this.conf);			
		}

		this.conf.AntPlayAntASVideo();// 拉出该用户跟随笔UI
		this.attachView(this.gpyView);
		// With caseForAnn true, canAnnotate needs both handwriting and permission.
		this.updateAnnotatePermission(true);
	}
	
	/**
	 * 显示展台视频
	 */
	private void showScanerView() {
		if (null != this.annotationView) {
			this.annotationView.resetCache();
		}
		// Same steps as showGpyView, except that a type-3 video is kept and any follow-pen video
		// is stopped.
		this.currentMode = this.scanerMode;
		stopCurrentVideo();
		if (null == this.gpyView) {
			this.gpyView = new ConfAsAndGPYView(this.context, this.conf);
		}

		this.conf.AntPlayScanerVideo();// 拉出该用户展台UI
		this.attachView(this.gpyView);
		this.updateAnnotatePermission(true);
	}
	
	/**
	 * 停止播放当前视频
	 */
	private void stopCurrentVideo(){
		// The view is discarded only when its type does not match currentMode. Example: in scanner
		// mode (3), a type-2 view stops the follow-pen video and is removed; a type-3 view is
		// kept. Other types are never stopped here.
		if (null != this.gpyView) {
			if (this.gpyView.getDataType() == 2 && this.currentMode != this.gpyMode){
				int iRet = this.conf.AntStopPlayAntASVideo();
				log.debug("stopPlayVideo,AntStopPlayAntASVideo, ret,"+ iRet);
				this.containerLayout.removeView(this.gpyView);	
				this.gpyView = null;
			}else if (this.gpyView.getDataType() == 3 && this.currentMode != this.scanerMode){
				int iRet = this.conf.AntStopPlayScanerVideo();
				log.debug("stopPlayVideo,AntStopPlayScanerVideo, ret,"+ iRet);
				this.containerLayout.removeView(this.gpyView);	
				this.gpyView = null;
			}
		}
	}
	
	/**
	 * 重置标注模式
	 */
	private void resetMode(){
		if (null != this.annotationView) {
			this.annotationView.resetCache();
		}
		this.currentMode = -1;
	}

	/**
	 * 更新当前成员标注权限
	 */
	private void updateAnnotatePermission(boolean caseForAnn) {
		// Does nothing until a document view exists. The value comes from canAnnotate.
		if (null != this.annotationView) {
			boolean bAot = this.canAnnotate(caseForAnn);
			this.annotationView.setAnnotatePermission(bAot);
		}
	}	

	/**
	 * 设置标注状态
	 * @param handWritingKind 标注模式状态
	 */
	private void setThisKind(int handWritingKind) {
		if (null != this.annotationView) {
			this.annotationView.setThisKind(handWritingKind);
		}
	}

	/**
	 * 刷新画笔状态
	 */
	private void refreshStatePen() {
		this.antToolbar.setPenMode(this.handwriting);
	}
	
	/**
	 * 刷新橡皮状态
	 */
	private void refreshStateRubber() {
		this.antToolbar.setBrushMode(this.handwriting);
	}
		
	/**
	 * 切换标注模式
	 */
	private boolean switchAnnotateMode(boolean caseForAnn) {
		// Mode 2 enables the tools and leaves the pen as it is. Mode 3 disables the tools and
		// enables the pen so permission can be requested. Mode 1 disables both. The drawing kind
		// and the laser pointer are then reset. Returns true only for mode 2.
		boolean result = false;
        if (null != this.antToolbar) {	
        	int mode = this.computeModeFor(caseForAnn);
            result = (mode == 2); 
        	this.antToolbar.setToolsEnabled(result);// 设置可否启用橡皮和激光笔
            if (!result) {
            	boolean penEnabled = (mode == 3);
                this.antToolbar.setPenEnabled(penEnabled);// 设置可否启用画笔和清除按钮
            }
        	this.setThisKind(0);
        	this.setIndicate(false);
        }
		return result;
	}
			
	// 计算标注工具模式：1 非手写，2 可直接标注，3 需请求标注权限
	private int computeModeFor(boolean caseForAnn){
		// Example: handwriting true, no permission and caseForAnn true gives 3. The same with
		// caseForAnn false stays 2. Handwriting false always gives 1.
		int ret = 2;
		if (this.handwriting){
			if (!this.annotatePermission && caseForAnn) {
                ret = 3;
            } else if (!this.annotatePermission && !caseForAnn) {
 		    }
		} else {
			ret = 1;
		}
		return ret;
	}
	
	// 设置激光笔状态
	private void setIndicate(boolean indicate){
		if (null != this.annotationView) {
			this.annotationView.setInDicate(indicate);
		}
	}

	// 标注权限
	private boolean canAnnotate(boolean caseForAnn){
		// True in exactly the cases where computeModeFor returns 2 for the same inputs.
		return this.handwriting && (this.annotatePermission || !caseForAnn);
	}
	
	// 判断mid,did是否一致
	private boolean isSameDoc(TBSyncInfo csi, TBSyncInfo osi){
		// The page is not compared, so a page turn within the same document counts as the same
		// document. Every mismatch is logged as a warning.
		boolean result = (osi.nModuleType == csi.nModuleType) && (osi.nDocId == csi.nDocId);
		if (!result){
			log.warn("_isTheSameDoc,module,docid not the same");
		}
		return result;
	}
	
	/**
	 * 处理当前同步状态
	 * @param syncInfo 当前同步状态
	 * @param mAnnotatePerm 当前成员标注权限
	 */
	private void handleModuleSync(TBSyncInfo syncInfo, boolean mAnnotatePerm) {
		// Module 3 refreshes only for members with permission. Modules 2 and 4 always refresh. All
		// other modules do nothing.
		switch(syncInfo.nModuleType) {
			case 3: {// 标注权限
				if (mAnnotatePerm && null != this.annotationView){
					this.annotationView.refreshAnnotate();
				}
			} break;
			case 2: 
			case 4: {// 文档标注
				if (null != this.annotationView){
					this.annotationView.refreshAnnotate();
				}
			} break;
			default:
				break;
		}
	}
}
