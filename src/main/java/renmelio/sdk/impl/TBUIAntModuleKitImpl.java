/*
 * Coordinates the conference annotation UI: it owns one container FrameLayout that shows either a
 * document/whiteboard view or a shared AS/scanner video view, and it receives annotation callbacks
 * from TBConfMgr as its sink listener. The expected order is the constructor, then createResource
 * (temp directory), then initModule (container and conference init); sync-info callbacks then
 * switch the shown content through the _show helpers, and unInitModule and destroyResource tear
 * everything down. Document, page and background-picture events fan out to an optional listener,
 * the toolbar kit and the doc-browse kit, while stroke and whiteboard-background events go only to
 * the doc view. Whether the user may annotate is computed from mHasAnnotatePermission,
 * mbASAnnotateStat and whether the current module is AS, and the result feeds both the toolbar and
 * the doc view.
 */
package renmelio.sdk.impl;

import android.content.Context;
import android.graphics.Color;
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

import tb.base.utils.FilesUtils;
import tb.tbconfsdk.R;

import renmelio.core.ant.listener.IAntDocChangedListener;
import renmelio.core.ant.module.AntConfig;
import renmelio.core.ant.view.ConfAsAndGPYView;
import renmelio.core.ant.view.ConfDsBaseFrameLayout;
import renmelio.core.listener.ITBAntModuleListener;
import renmelio.sdk.impl.ant.TBUIASModuleKitImpl;
import renmelio.sdk.impl.ant.TBUIAntToolbarModuleKitImpl;
import renmelio.sdk.impl.ant.TBUIDSModuleKitImpl;
import renmelio.sdk.impl.ant.TBUIWBModuleKitImpl;
import renmelio.sdk.interfacekit.ITBUIASModuleKit;
import renmelio.sdk.interfacekit.ITBUIAntModuleKit;
import renmelio.sdk.interfacekit.ITBUIAntToolbarModuleKit;
import renmelio.sdk.interfacekit.ITBUIDSModuleKit;
import renmelio.sdk.interfacekit.ITBUIDocBrowseModuleKit;
import renmelio.sdk.interfacekit.ITBUIWBModuleKit;

/**
 * Plays three roles at once: the public ant module kit, the pen-attribute callback handed to the
 * toolbar kit, and the sink listener registered with TBConfMgr. All three share the view and
 * permission state below.
 */
public final class TBUIAntModuleKitImpl implements ITBUIAntModuleKit,
        TBUIAntToolbarModuleKitImpl.IPenAttributeOption, ITBAntModuleListener {

    /**
     * Null until createResource runs. While it is null, _showConfDoc builds no doc view and
     * TbAntSink_OnAntBgPicDel deletes no cached file.
     */
    private String mszLocalTempDirPath;
    /**
     * These ids are stored in mnCurrentFragmentId by the three _show methods; _hideView compares
     * against them to decide whether the video view must be stopped.
     */
    private int CONF_FRAGMENT_CONF_DOC = 1;
    private int CONF_FRAGMENT_CONF_AS_VIDEO = 2;
    private int CONF_FRAGMENT_CONF_GPY = 3;

    private Context mContext = null;
    /**
     * -1 means nothing has been shown yet, or the state was reset by _clearData.
     */
    private int mnCurrentFragmentId = -1;

    /**
     * Created lazily by _showConfDoc and reused afterwards; while it is null, most sink callbacks
     * and the pen setters do nothing.
     */
    private ConfDsBaseFrameLayout mconfDsView = null;
    /**
     * Shared by AS and scanner playback; created lazily by the show methods and dropped by
     * _hideView when other content takes over.
     */
    private ConfAsAndGPYView mConfAsAndGPYView = null;
    /**
     * Created in initModule; it holds the doc view and the video view, and setAnnotationParentView
     * chooses its parent.
     */
    private FrameLayout mAnnotateContent = null;

    private TBUIDocBrowseModuleKitImpl mConfDataThumbnailModule = null;

    private boolean mHasAnnotatePermission = false;
    /**
     * Kept so that a doc view created later by _showConfDoc receives the current handwriting
     * setting.
     */
    private boolean mbHandwritingEnable = false;
    /**
     * Changed only by TbAntSink_OnAsAntStatusChanged. While it is false, AS content is shown as
     * video and annotating it has to be requested first.
     */
    private boolean mbASAnnotateStat = false;

    /**
     * One configuration object is passed to every startPlayVideo call.
     */
    private VideoPlayConfigure mVideoPlayConfigure = new VideoPlayConfigure();

    private AntConfig mAntConfig = null;

    private TBUIWBModuleKitImpl mwbUIMouduleImpl = null;
    private TBUIDSModuleKitImpl mdsUIMouduleImpl = null;
    private TBUIASModuleKitImpl masUIMouduleImpl = null;
    private TBUIAntToolbarModuleKitImpl mAntToolbarModuleKitImpl = null;

    private IAntDocChangedListener mAntDocChangedListener = null;

    private TBConfMgr mTbConfMgr = null;
    private Logger LOG = LoggerFactory.getLogger(TBUIAntModuleKitImpl.class);

    /**
     * Builds the whiteboard, DS and AS sub-kits with this instance as their host, then registers
     * this object as the sink listener, so callbacks can start arriving before createResource or
     * initModule.
     */
    public TBUIAntModuleKitImpl(Context context, TBConfMgr tbConfMgr) {
        mwbUIMouduleImpl = new TBUIWBModuleKitImpl(this);
        mdsUIMouduleImpl = new TBUIDSModuleKitImpl(this);
        masUIMouduleImpl = new TBUIASModuleKitImpl(this);

        mAntToolbarModuleKitImpl = new TBUIAntToolbarModuleKitImpl(context,
                tbConfMgr);
        mAntToolbarModuleKitImpl.setPenAttributeCallback(this);

        mConfDataThumbnailModule = new TBUIDocBrowseModuleKitImpl(context,
                tbConfMgr);

        mContext = context;
        mTbConfMgr = tbConfMgr;
        mTbConfMgr.setAntSinkListener(this);

        // Codec and stream type are set once here and apply to both AS and scanner playback.
        mVideoPlayConfigure.CodecType = 1;
        mVideoPlayConfigure.StreamType = 1;
    }

    /**
     * Must run before initModule, because it computes the temp directory that initModule hands to
     * TBConfMgr and that the doc-browse kit uses.
     */
    public void createResource() {
        mAntConfig = new AntConfig();
        mAntConfig.setAntLocalTempDirPath(mContext);
        mszLocalTempDirPath = mAntConfig.getAntLocalTempDirPath();
        mConfDataThumbnailModule.setLocalTempDirPath(mszLocalTempDirPath);
    }

    /**
     * Final teardown, meant to follow unInitModule; after it the getters for the sub-kits return
     * null.
     */
    public void destroyResource() {
        mwbUIMouduleImpl = null;
        mdsUIMouduleImpl = null;
        masUIMouduleImpl = null;

        if (mAntToolbarModuleKitImpl != null) {
            mAntToolbarModuleKitImpl.destroyRes();
            mAntToolbarModuleKitImpl = null;
        }

        if (mConfDataThumbnailModule != null) {
            mConfDataThumbnailModule.destroyRes(true);
            mConfDataThumbnailModule = null;
        }

        mContext = null;
        mTbConfMgr = null;
        mAntConfig = null;

        if (mAnnotateContent != null) {
            mAnnotateContent.removeAllViews();
        }
        mAnnotateContent = null;
    }

    /**
     * Creates a fresh container on each call, so a container attached to a parent earlier is no
     * longer the one annotationView returns.
     */
    public void initModule(boolean bTbrPlayer, int hConf, short userSeq,
                           String szNickName) {

        mAnnotateContent = new FrameLayout(mContext);

        mTbConfMgr.AntInit(bTbrPlayer, hConf, userSeq, szNickName);
        LOG.debug("initModule,LocalTempDirPath," + mszLocalTempDirPath);
        // Passes null here if createResource was not called first.
        mTbConfMgr.AntSetLocalTempDirPath(mszLocalTempDirPath);

        if (mAntToolbarModuleKitImpl != null) {
            mAntToolbarModuleKitImpl.initModule();
        }
    }

    /**
     * Deletes the temp files first, then releases the doc view's bitmap cache before the
     * doc-browse kit and the doc view are uninitialized, and calls AntTerm last.
     */
    public void unInitModule() {
        FilesUtils.deleteFiles(mszLocalTempDirPath);
        mAntDocChangedListener = null;

        if (mconfDsView != null) {
            mconfDsView.cleanWBBitmapCache();
        }

        if (mConfDataThumbnailModule != null) {
            mConfDataThumbnailModule.unInitModule();
        }

        if (mconfDsView != null) {
            mconfDsView.unInit();
            // Nulling the view makes the next _showConfDoc create and initialize a new one.
            mconfDsView = null;
        }

        if (mAnnotateContent != null) {
            mAnnotateContent.removeAllViews();
        }

        if (mAntToolbarModuleKitImpl != null) {
            mAntToolbarModuleKitImpl.unInitModule();
        }

        // Resets mnCurrentFragmentId to -1, so no content counts as current.
        _clearData();
        mTbConfMgr.AntTerm();
    }

    public void setDocChangeListener(IAntDocChangedListener listener) {
        mAntDocChangedListener = listener;
    }

    /**
     * The stored flag also reaches a doc view that is created later.
     */
    public void setHandwriting(boolean enbale) {
        mbHandwritingEnable = enbale;
        if (mconfDsView != null) {
            mconfDsView.setHandwriting(enbale);
        }
    }

    public boolean isAsAntStatus() {
        return mbASAnnotateStat;
    }

    /**
     * Forwards the presenter id to the doc-browse kit, then asks an existing doc view to send its
     * sync rectangle.
     */
    public void setPresenterUid(short uid) {
        if (mConfDataThumbnailModule != null) {
            mConfDataThumbnailModule.setPresenterUid(uid);
        }

        if (mconfDsView != null) {
            mconfDsView.sendSyncRectOnRecvPresenterPermission();
        }
    }

    /**
     * Revoking permission resets the pen kind to 0 and closes the toolbar; granting it opens the
     * toolbar. The module type from AntGetMySyncInfo is then checked against 3, the AS case of the
     * sync switch, to refresh the toolbar state and the doc view permission.
     */
    public void setAntPermisson(boolean hasAnnotatePermission) {
        mHasAnnotatePermission = hasAnnotatePermission;

        if (!mHasAnnotatePermission) {
            _setPenKind(0);
            mAntToolbarModuleKitImpl.closeAnnotateBar(mHasAnnotatePermission);
        } else {
            mAntToolbarModuleKitImpl.openAnnotateBar(mHasAnnotatePermission);
        }

        TBSyncInfo syncInfo = mTbConfMgr.AntGetMySyncInfo();

        _anotateBarStatusChange(3 == syncInfo.nModuleType);
        _setAnnotatePermission(3 == syncInfo.nModuleType);

    }

    /**
     * Switches the shown content by module type. For the first group of types, when the conference
     * is synchronized and has documents, any video view is hidden, the toolbar is reset and the
     * method returns before the doc view is notified. In the other cases the matching view is
     * shown, the toolbar state is recomputed only when the module or document changed, and the doc
     * view receives the new sync info at the end. Every path returns true.
     */
    public boolean TbAntSink_OnSyncInfoChanged(TBSyncInfo syncInfo,
                                               TBSyncInfo oldSyncInfo) {

        switch (syncInfo.nModuleType) {
            case 0:
            case 1:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                // If this test fails, the break leads to the _OnAntSyncInfoChanged call below the
                // switch.
                if (mTbConfMgr.ConfGetConfSynchr()
                        && mTbConfMgr.AntGetDocList().size() > 0) {
                    _hideView();
                    _anotateBarStatusChange(false);
                    return true;
                }
                break;
            //DS
            case 2:
                // For a different document, the toolbar state is recomputed as for a non-AS module
                // before the doc view is shown.
                if (!_isTheSameDoc(syncInfo, oldSyncInfo))
                    _anotateBarStatusChange(false);
                _showConfDoc(syncInfo);
                _showAnnotateBar();
                break;
            //AS
            case 3:
                if (!_isTheSameDoc(syncInfo, oldSyncInfo))
                    _anotateBarStatusChange(true);

                // The doc view is shown for AS only while AS annotation is on. For example, type 3
                // with mbASAnnotateStat false goes to _showConfASVideo, which starts
                // AntPlayAntASVideo.
                if (mbASAnnotateStat)
                    _showConfDoc(syncInfo);
                else
                    _showConfASVideo();
                _showAnnotateBar();
                break;
            case 4:
                if (!_isTheSameDoc(syncInfo, oldSyncInfo))
                    _anotateBarStatusChange(false);
                _showConfDoc(syncInfo);
                _showAnnotateBar();
                break;
            //GPY
            case 12:
                // The scanner case shows the video view and only hides the toolbar instead of
                // closing it.
                if (!_isTheSameDoc(syncInfo, oldSyncInfo))
                    _anotateBarStatusChange(true);
                _showConfScannerVideo();
                _hideAnnotateBar();
                break;
            default:
                break;
        }
        _OnAntSyncInfoChanged(syncInfo);
        return true;
    }

    /**
     * A view can have only one parent, and addView throws if the child already has one. So the
     * container is detached from a different old parent first, nothing happens if the parent is
     * unchanged, and a null parent just detaches it.
     */
    @Override
    public void setAnnotationParentView(ViewGroup parent) {
        if (mAnnotateContent != null) {
            final ViewGroup parentOld = (ViewGroup) mAnnotateContent.getParent();
            if (parentOld != null) {
                if (parentOld == parent) {
                    return;
                } else {
                    parentOld.removeView(mAnnotateContent);
                }
            }

            if (parent != null) {
                parent.addView(mAnnotateContent);
            }
        }
    }

    @Override
    public View annotationView() {
        return mAnnotateContent;
    }

    @Override
    public ITBUIDocBrowseModuleKit getDocBrowseModuleKit() {
        return mConfDataThumbnailModule;
    }

    @Override
    public ITBUIWBModuleKit getWbUIModuleKit() {
        return mwbUIMouduleImpl;
    }

    @Override
    public ITBUIDSModuleKit getDsUIModuleKit() {
        return mdsUIMouduleImpl;
    }

    @Override
    public ITBUIASModuleKit getAsUIModuleKit() {
        return masUIMouduleImpl;
    }

    @Override
    public ITBUIAntToolbarModuleKit getAntToolbarModuleKit() {
        return mAntToolbarModuleKitImpl;
    }

    @Override
    public int addNewWhiteBoardPage() {
        return mTbConfMgr.AntAddWhiteboardPage();
    }

    @Override
    public int sharePicture(String filePath, int pic_width, int pic_height) {
        return mTbConfMgr.AntSharePicture(filePath, pic_width, pic_height);
    }

    @Override
    public int isSuperMaxDocumentAmount() {
        return mTbConfMgr.AntIsSuperSharingDocsAmount();
    }

    /**
     * Uses the doc view's own sync info once that view exists, and otherwise asks the conference
     * manager.
     */
    public TBSyncInfo getCurrentSyncInfo() {
        if (mconfDsView == null) {
            return mTbConfMgr.AntGetMySyncInfo();
        }
        return mconfDsView.getSyncInfo();
    }

    private boolean _OnAntSyncInfoChanged(TBSyncInfo syncInfo) {
        if (mconfDsView != null) {
            mconfDsView.OnAntSyncInfoChanged(syncInfo);
        }

        return true;
    }

    @Override
    public boolean TbAntSink_OnAntDocAdd(int module, int docId) {
        // The external listener is notified first, then the toolbar kit; the result is the
        // doc-browse kit's answer. The three methods after this one follow the same pattern.
        if (mAntDocChangedListener != null) {
            mAntDocChangedListener.AntDocChanged_OnAntDocAdd(module, docId);
        }
        mAntToolbarModuleKitImpl.AntDocChanged_OnAntDocAdd(module, docId);
        return mConfDataThumbnailModule.AntDocChanged_OnAntDocAdd(module, docId);

    }

    @Override
    public boolean TbAntSink_OnAntDocDel(int module, int docId) {
        if (mAntDocChangedListener != null) {
            mAntDocChangedListener.AntDocChanged_OnAntDocDel(module, docId);
        }

        mAntToolbarModuleKitImpl.AntDocChanged_OnAntDocDel(module, docId);
        return mConfDataThumbnailModule.AntDocChanged_OnAntDocDel(module, docId);


    }

    @Override
    public boolean TbAntSink_OnAntPageAdd(int module, int docId, int pageId) {
        if (mAntDocChangedListener != null) {
            mAntDocChangedListener.AntDocChanged_OnAntPageAdd(module, docId, pageId);
        }

        mAntToolbarModuleKitImpl.AntDocChanged_OnAntPageAdd(module, docId, pageId);
        return mConfDataThumbnailModule.AntDocChanged_OnAntPageAdd(module, docId, pageId);


    }

    @Override
    public boolean TbAntSink_OnAntPageDel(int module, int docId, int pageId) {
        if (mAntDocChangedListener != null) {
            mAntDocChangedListener.AntDocChanged_OnAntPageDel(module, docId, pageId);
        }

        mAntToolbarModuleKitImpl.AntDocChanged_OnAntPageDel(module, docId, pageId);
        return mConfDataThumbnailModule.AntDocChanged_OnAntPageDel(module, docId, pageId);

    }

    /*
     *  ITBAntModuleListener 清除白板笔记
     */
    @Override
    public boolean TbAntSink_OnAntPageClearscreen(int module, int docId, int pageId) {
        // Clear-screen and stroke events matter only to the doc view, so without one they return
        // false.
        return mconfDsView != null
                && mconfDsView.OnAntPageClearscreen(module, docId, pageId);
    }

    @Override
    public boolean TbAntSink_OnAntStrokeAdd(int module, int docId, int pageId, CTBAntObjText stroke) {
        return mconfDsView != null
                && mconfDsView.OnAntStrokeAdd(module, docId, pageId, stroke);
    }

    @Override
    public boolean TbAntSink_OnAntStrokeModify(int module, int docId, int pageId, CTBAntObj stroke) {
        return mconfDsView != null
                && mconfDsView.OnAntStrokeModify(module, docId, pageId, stroke);
    }

    @Override
    public boolean TbAntSink_OnAntStrokeDel(int module, int docId, int pageId, CTBAntObj stroke) {
        return mconfDsView != null
                && mconfDsView.OnAntStrokeDel(module, docId, pageId, stroke);
    }

    @Override
    public boolean TbAntSink_OnAntBgPicAdd(CAntBgPicInfo info, String pszFilePath) {
        // All receivers are notified, but only the doc view's answer is returned.
        if (mAntDocChangedListener != null) {
            mAntDocChangedListener.AntDocChanged_OnAntBgPicAdd(info, pszFilePath);
        }

        mAntToolbarModuleKitImpl.AntDocChanged_OnAntBgPicAdd(info, pszFilePath);
        mConfDataThumbnailModule.AntDocChanged_OnAntBgPicAdd(info, pszFilePath);
        return mconfDsView != null && mconfDsView.OnAntBgPicAdd(info, pszFilePath);
    }

    @Override
    public boolean TbAntSink_OnAntBgPicDel(CAntBgPicInfo info) {
        if (mAntDocChangedListener != null) {
            mAntDocChangedListener.AntDocChanged_OnAntBgPicDel(info);
        }
        mAntToolbarModuleKitImpl.AntDocChanged_OnAntBgPicDel(info);
        mConfDataThumbnailModule.AntDocChanged_OnAntBgPicDel(info);

        // delete the cached background picture of this page
        if (2 == info.nModule)
        {
            // Only module 2, the DS case of the sync switch, has a cached page picture removed.
            if (null != mszLocalTempDirPath) {
                // Builds module_doc_page_0.jpg; for example, module 2, doc 5, page 3 gives
                // 2_5_3_0.jpg inside the temp directory.
                String fileName = mszLocalTempDirPath + File.separator + String.format(
                        Locale.getDefault(), "%d_%d_%d_%d.%s",
                        info.nModule,
                        info.nDocId,
                        info.nPageId,
                        0,
                        "jpg");
                FilesUtils.deleteFile(fileName);
            }
        }
        // Returns false whatever the receivers did.
        return false;
    }

    /**
     * ITBAntModuleListener Wb背景事件通知
     *
     */
    @Override
    public boolean TbAntSink_OnAntWbBgPicAdd(CAntWBBgPicInfo info) {
        // Without a doc view these whiteboard-background events return false.
        return mconfDsView != null && mconfDsView.OnAntWbBgPicAdd(info);
    }

    /**
     * ITBAntModuleListener Wb背景事件通知
     *
     */
    @Override
    public boolean TbAntSink_OnAntWbBgPosModify(CAntWBBgPicInfo info) {
        return mconfDsView != null && mconfDsView.OnAntWbBgPosModify(info);
    }

    /**
     * ITBAntModuleListener Wb背景事件通知
     *
     */
    @Override
    public boolean TbAntSink_OnAntWbBgPicDel(CAntWBBgPicInfo info) {
        return mconfDsView != null && mconfDsView.OnAntWbBgPicDel(info);
    }

    /**
     * ITBAntModuleListener as批注状态变化
     *
     */
    @Override
    public boolean TbAntSink_OnAsAntStatusChanged(boolean bAntStatus) {
        // Recomputes the toolbar state as for an AS module but does not switch the shown view;
        // that happens on the next sync-info change.
        mbASAnnotateStat = bAntStatus;
        _anotateBarStatusChange(true);
        return true;
    }

    /**
     * ITBAntModuleListener as启动播放
     *
     */
    @Override
    public boolean TbAntSink_OnAsAntStartPlayVideo() {
        if (mConfAsAndGPYView != null) {
            // The fixed arguments are 0, 0 and 2. The value 2 is what _hideView compares with
            // getDataType for AS playback. Nothing starts if the video view does not exist yet.
            mConfAsAndGPYView.startPlayVideo((short) 0, 0, 2, mVideoPlayConfigure);
        }

        return true;
    }

    /**
     * ITBAntModuleListener as 停止播放
     *
     */
    @Override
    public boolean TbAntSink_OnAsAntStopPlayVideo() {
        // Only acknowledges the event; AS playback is stopped in _hideView.
        return true;
    }

    /**
     * ITBAntModuleListener as 数据大小改变
     *
     */
    @Override
    public boolean TbAntSink_OnAsAntVideoDataSizeChange(int width, int height) {
        return true;
    }

    /**
     * ITBAntModuleListener gpy视频打开
     *
     */
    @Override
    public boolean TbAntSink_OnScanerVideoStartPlayVideo(short uid, int nChannelId) {
        // The user's channel is subscribed even when no video view exists yet; an existing view
        // starts with type 3.
        mTbConfMgr.MediaMobileSubscribeUserVideo(uid, nChannelId, (byte) 5);

        if (mConfAsAndGPYView != null) {
            mConfAsAndGPYView.startPlayVideo(uid, nChannelId, 3, mVideoPlayConfigure);
        }
        return true;
    }

    /**
     * ITBAntModuleListener gpy视频关闭
     *
     */
    @Override
    public boolean TbAntSink_OnScanerVideoStopPlayVideo(short uid, int nChannelId) {
        LOG.debug("TbAntSink_OnScanerVideoStopPlayVideo, uid, nChannelId:" + uid + "," + nChannelId);

        // Only unsubscribes; the view itself is removed by _hideView when other content is shown.
        mTbConfMgr.MediaMobileUnSubscribeUserVideo(uid, nChannelId);
        return true;
    }

    /**
     * ITBAntModuleListener gpy视频
     *
     */
    @Override
    public boolean TbAntSink_OnScanerVideoDataSizeChange(int width, int height) {
        LOG.debug("TbAntSink_OnScanerVideoStopPlayVideo,set to width" + width + "height," + height);
        return true;
    }

    /**
     * ITBAntModuleListener AS部分展示
     *
     */
    @Override
    public boolean TbAntSink_OnAsAntASContentPartialHiding() {
        // The AS sub-kit decides the result only when AS annotation is off and the conference is
        // synchronized or followed; otherwise the result is true.
        boolean bRet = true;
        if (!mbASAnnotateStat
                && (mTbConfMgr.ConfGetConfSynchr() || mTbConfMgr.ConfGetFollowConference())) {
            bRet = masUIMouduleImpl.asAntASContentPartialHiding();
        }
        return bRet;
    }

    /**
     * A view that is not yet a child is appended as the top child; an existing child is brought to
     * the front instead of being added again.
     */
    private void _showViewInAnnotateContainer(View view) {
        if (null == mAnnotateContent || null == view) {
            return;
        }

        int index = mAnnotateContent.indexOfChild(view);
        if (-1 == index) {
            mAnnotateContent.addView(view, mAnnotateContent.getChildCount());
        } else {
            mAnnotateContent.bringChildToFront(view);
        }
    }

    /**
     * The current id is set before _hideView, so a running AS or scanner video is stopped and
     * removed. The doc view is created only once the temp path exists; otherwise it stays null and
     * nothing is shown.
     */
    private void _showConfDoc(TBSyncInfo syncInfo) {
        mnCurrentFragmentId = CONF_FRAGMENT_CONF_DOC;
        _hideView();

        if (mconfDsView == null && null != mszLocalTempDirPath) {
            mconfDsView = new ConfDsBaseFrameLayout(mContext);
            mconfDsView.init(mTbConfMgr, Color.RED, 1, mszLocalTempDirPath);
            mconfDsView.setHandwriting(mbHandwritingEnable);
        }

        _showViewInAnnotateContainer(mconfDsView);
        _setAnnotatePermission(3 == syncInfo.nModuleType);
    }

    /**
     * Marks AS video as current before _hideView, so a scanner view is stopped and dropped but an
     * AS view is kept, then starts AS playback and sets the doc view permission as for an AS
     * module.
     */
    private void _showConfASVideo() {
        if (mconfDsView != null) {
            mconfDsView.clearImageZoonView();
        }
        mnCurrentFragmentId = CONF_FRAGMENT_CONF_AS_VIDEO;
        _hideView();

        if (mConfAsAndGPYView == null) {
            mConfAsAndGPYView = new ConfAsAndGPYView(mContext, mTbConfMgr);
        }

        mTbConfMgr.AntPlayAntASVideo();

        _showViewInAnnotateContainer(mConfAsAndGPYView);
        _setAnnotatePermission(true);

    }

    /**
     * Mirrors _showConfASVideo for the scanner: an AS view is stopped and dropped, a scanner view
     * is kept.
     */
    private void _showConfScannerVideo() {
        if (mconfDsView != null) {
            mconfDsView.clearImageZoonView();
        }
        mnCurrentFragmentId = CONF_FRAGMENT_CONF_GPY;
        _hideView();

        if (mConfAsAndGPYView == null) {
            mConfAsAndGPYView = new ConfAsAndGPYView(mContext, mTbConfMgr);
        }

        mTbConfMgr.AntPlayScanerVideo();

        _showViewInAnnotateContainer(mConfAsAndGPYView);
        _setAnnotatePermission(true);
    }

    /**
     * Removes the video view only when its data type does not match the current content: 2 while
     * AS video is not current, or 3 while the scanner is not current. For example, going from
     * scanner to doc sets the id to CONF_FRAGMENT_CONF_DOC, so AntStopPlayScanerVideo runs and the
     * next show creates a new view.
     */
    private void _hideView() {
        if (mConfAsAndGPYView != null) {
            if (mConfAsAndGPYView.getDataType() == 2
                    && mnCurrentFragmentId != CONF_FRAGMENT_CONF_AS_VIDEO) {
                int ret = mTbConfMgr.AntStopPlayAntASVideo();
                LOG.debug("stopPlayVideo,AntStopPlayAntASVideo, ret,"+ret);
                // Relies on initModule having created the container.
                mAnnotateContent.removeView(mConfAsAndGPYView);
                mConfAsAndGPYView = null;
            } else if (mConfAsAndGPYView.getDataType() == 3
                    && mnCurrentFragmentId != CONF_FRAGMENT_CONF_GPY) {
                int ret = mTbConfMgr.AntStopPlayScanerVideo();
                LOG.debug("stopPlayVideo,AntStopPlayScanerVideo, ret,"+ret);
                mAnnotateContent.removeView(mConfAsAndGPYView);
                mConfAsAndGPYView = null;
            }
        }
    }

    private void _clearData() {
        if (mconfDsView != null) {
            mconfDsView.clearImageZoonView();
        }
        mnCurrentFragmentId = -1;
    }

    /**
     * Does nothing without a doc view; otherwise it applies the boolean from
     * _hasAnnotatePermission.
     */
    private void _setAnnotatePermission(boolean bASMoudle) {
        if (mconfDsView != null) {
            boolean bCanAnnotate = _hasAnnotatePermission(bASMoudle);
            mconfDsView.setAnnotatePermission(bCanAnnotate);
        }
    }

    private void _setPenKind(int kind) {
        if (mconfDsView != null) {
            mconfDsView.setThisKind(kind);
        }
    }

    private void _showAnnotateBar() {
        mAntToolbarModuleKitImpl.showAnnotateBar(mHasAnnotatePermission);
    }

    private void _hideAnnotateBar() {
        mAntToolbarModuleKitImpl.hideAnnotateBar(mHasAnnotatePermission);
    }


    /**
     * Status 2 enables annotation in the toolbar; any other status tells the toolbar whether
     * annotation can be requested, which holds only for status 3. Whenever the toolbar kit exists,
     * the pen kind goes back to 0 and the indicator is turned off.
     */
    private boolean _anotateBarStatusChange(boolean bASMoudle) {
        boolean bAnnotate = false;
        if (mAntToolbarModuleKitImpl != null) {
            int nAnotate = _isAnotateStatus(bASMoudle);

            if (2 == nAnotate) {
                bAnnotate = true;
            } else {
                bAnnotate = false;
            }

            mAntToolbarModuleKitImpl.setAnnotateState(bAnnotate);

            if (!bAnnotate) {
                boolean z = 3 == nAnotate;
                mAntToolbarModuleKitImpl.canReuestAnnotation(z);
            }
            _setPenKind(0);
            _setIndicate(false);
        }

        return bAnnotate;
    }

    // 1: no permission, 2: can annotate, 3: AS annotation has to be requested first
    private int _isAnotateStatus(boolean bASMoudle) {
        // For example, permission with a non-AS module gives 2 whatever the AS state; permission
        // with an AS module while AS annotation is off gives 3; no permission gives 1.
        int nAnotate = 1;
        if (mHasAnnotatePermission) {
            if (mbASAnnotateStat || !bASMoudle) {
                nAnotate = 2;
            } else if (!mbASAnnotateStat && bASMoudle) {
                nAnotate = 3;
            }
        }

        return nAnotate;
    }

    private void _setIndicate(boolean bIndicate) {
        if (mconfDsView != null) {
            mconfDsView.setInDicate(bIndicate);
        }
    }

    /**
     * The same rule reduced to a boolean: it returns true exactly when _isAnotateStatus would
     * return 2.
     */
    private boolean _hasAnnotatePermission(boolean bASMoudle) {
        boolean bAnotate;

        if (mHasAnnotatePermission) {
            if (!mbASAnnotateStat && bASMoudle) {
                bAnotate = false;
            } else {
                bAnotate = true;
            }

        } else {
            bAnotate = false;
        }

        return bAnotate;
    }

    /**
     * Compares only the module type and the document id, so a page change inside one document
     * counts as the same doc. oldSyncInfo is dereferenced, so it must not be null.
     */
    private boolean _isTheSameDoc(TBSyncInfo syncInfo, TBSyncInfo oldSyncInfo) {
        if ((oldSyncInfo.nModuleType != syncInfo.nModuleType)
                || (oldSyncInfo.nDocId != syncInfo.nDocId)) {
            LOG.warn("_isTheSameDoc,module,docid not the same");
            return false;
        }
        return true;
    }

    /**
     * Clears the doc view for module 2 or 4, and for 3 only while AS annotation is on; other types
     * clear nothing locally.
     */
    private void _clearScreen(TBSyncInfo syncInfo, boolean mbASAnnotateStat) {
        switch (syncInfo.nModuleType) {
            case 3:
                if (mbASAnnotateStat && (mconfDsView != null)) {
                    mconfDsView.clearScreen();
                }
                break;
            case 2:
            case 4:
                if (null != mconfDsView) {
                    mconfDsView.clearScreen();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles toolbar clicks by view id. For the pen and eraser, a selected button sets the pen
     * kind to 0, and an unselected one sets 1 or 4.
     */
    @Override
    public void panelClick(View v) {
        if (v.getId() == R.id.tb_item_id_pen) {
            mAntToolbarModuleKitImpl.setIndicateSelect();
            _setIndicate(false);

            // In an AS module with permission but with AS annotation off, the pen asks to start AS
            // annotation instead of choosing a kind; a return of 0 disables the button.
            if (mTbConfMgr.AntGetMySyncInfo().nModuleType == 3
                    && mHasAnnotatePermission && !mbASAnnotateStat) {
                int nRet = mTbConfMgr.AntAsRequesStartAnnotation(true);
                if (0 == nRet) {
                    v.setEnabled(false);
                }
            } else {
                boolean isSelected = v.isSelected();
                _setPenKind(isSelected ? 0 : 1);
            }
        } else if (v.getId() == R.id.tb_item_id_rubber) {
            mAntToolbarModuleKitImpl.setIndicateSelect();
            _setIndicate(false);

            boolean isSelected = v.isSelected();
            _setPenKind(isSelected ? 0 : 4);
        } else if (v.getId() == R.id.tb_item_id_clear_screen) {
            // Clears the local view first, then calls AntClearAllStroke on the conference.
            TBSyncInfo synchrInfo = mTbConfMgr.AntGetMySyncInfo();
            _clearScreen(synchrInfo, mbASAnnotateStat);

            mTbConfMgr.AntClearAllStroke();

        } else if (v.getId() == R.id.tb_item_id_arrow) {
            // The arrow toggles the indicator: a selected arrow turns it off, an unselected one
            // turns it on.
            boolean isSelected = v.isSelected();
            if (isSelected) {
                _setIndicate(false);
            } else {

                _setIndicate(true);
            }
        } else if (v.getId() == R.id.tb_item_id_penset) {

        } else if (v.getId() == R.id.tb_item_id_browse_doc) {

        }
    }

    /**
     * IPenAttributeOption
     */

    @Override
    public void setPenColor(int colorid) {
        // Colour and width reach only an existing doc view; a view created later starts from the
        // Color.RED and width 1 given in _showConfDoc.
        if (mconfDsView != null) {
            mconfDsView.setPenColor(colorid);
        }
    }

    @Override
    public void setPenWidth(int width) {
        if (mconfDsView != null) {
            mconfDsView.setPenWidth(width);
        }
    }
}
