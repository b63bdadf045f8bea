/*
 * Hosts an ImageZoomView that shows one conference page, either a decoded background picture or a
 * whiteboard canvas, together with its annotation strokes, and keeps it in step with the
 * conference manager. attach must run first: it finds the zoom view, sets the annotation dpi and
 * creates the bitmap cache and picture drawer, while release undoes this and nulls the view.
 * Incoming sync info decides which module, doc, page and step are shown. drawAntBg then loads the
 * background, rebuilds the cache bitmap when it is invalid, and redraws the stored strokes through
 * finishDraw. Remote stroke and picture events are applied only when they match the current sync
 * info; local strokes and visible-region changes are sent back to the manager. On module type 2
 * pages a delayed handler message saves the cache bitmap under fileName in the temp directory.
 */
package renmelio.core.ant.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.struct.TBSyncInfo;
import com.tb.conf.api.struct.ant.CAntBgPicInfo;
import com.tb.conf.api.struct.ant.CAntPageInfo;
import com.tb.conf.api.struct.ant.CAntWBBgPicInfo;
import com.tb.conf.api.struct.ant.CTBAntObj;
import com.tb.conf.api.struct.ant.CTBAntObjText;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tb.base.cache.BitmapCache;
import tb.base.utils.BitmapUtils;
import tb.resource.TbResources;
import renmelio.core.ant.ImageZoomCache;
import renmelio.core.ant.view.zoom.ImageZoomView;
import renmelio.core.ant.view.zoom.ZoomControl;
import renmelio.facade.SdkManager;
import renmelio.annotate.ui.AnnotateToolbar;

public class ConfDsBaseFrameLayout extends FrameLayout implements ImageZoomView.AnnotateCallback {
    /**
     * The only message the handler acts on. It is queued 10 seconds after a sync on a module type
     * 2 page, and cancelled by release or by a sync for any other module.
     */
    private static final int MSG_SAVE_BITMAP = 2;
    /**
     * Holds the annotate permission. attach applies it to the zoom view, and setAnnotatePermission
     * applies it again once a zoom view exists.
     */
    private boolean longPressEnabled = false;
    /**
     * Set by attach and cleared by release; isInit refuses every draw while it is false.
     */
    protected boolean initialized = false;
    /**
     * The last decoded background with its sample size and sizes. loadBgPicture recycles its
     * bitmap before a new decode and reuses it when the same file is loaded again.
     */
    private BitmapUtils.BitmapResult bgBitmapHolder = null;
    /**
     * When false, the next draw calls createCacheBitmap, which resets zoom and may allocate a new
     * cache. resetCache clears it, and so do a doc change and a decoded size that no longer
     * matches.
     */
    private boolean cacheValid = false;
    /**
     * The current page identity (module, doc, page, step) and visible region, set by the first
     * onSyncInfoChanged. Every page-matching check dereferences it, so remote events must arrive
     * after that first call.
     */
    protected TBSyncInfo syncInfo = null;
    /**
     * Name for saved snapshots, rebuilt by updateFileName from the sync info.
     */
    protected String fileName = "";
    private Bitmap arrowBitmap = null;
    protected Bitmap cacheBitmap = null;
    /**
     * Whiteboard drawing surface sized 1920x1080 scaled by dpi/96. It is created once and
     * repainted white on each whiteboard draw.
     */
    public Bitmap wbBitmap = null;
    private Canvas wbCanvas = null;
    protected Bitmap saveBitmap = null;
    /**
     * Built with the constructing thread's Looper, so this view must be created on a Looper thread
     * such as the Android UI thread.
     */
    protected Handler handler = new Handler(new HandlerCallback());
    protected ImageZoomView zoomView = null;
    protected TouchListener touchListener = new TouchListener();
    private String tempDirPath;
    /**
     * Annotation dpi, densityDpi capped at 90 by attach. It feeds every size based on 1920x1080
     * and the region tolerance.
     */
    private int dpi = 90;
    private BitmapCache bitmapCache;
    protected TBConfMgr confMgr = null;
    /**
     * View size taken in onLayoutUpdated. It stays zero until the first layout, which makes isInit
     * fail and defers any background draw.
     */
    private int viewWidth;
    private int viewHeight;
    protected int pageIndex;
    /**
     * Kept so it can be reapplied after a background change, because drawAntBg and loadBgPicture
     * set it on the zoom view again.
     */
    private int penWidth = 1;
    protected Logger logger = LoggerFactory.getLogger(ConfDsBaseFrameLayout.class);
    /**
     * Draws and tracks whiteboard pictures on wbCanvas, keyed by picKey.
     */
    private ImageZoomCache bgPicDrawer;

    /**
     * Inflates the layout into this frame. The zoom view is looked up later in attach, so the
     * other methods need attach to have run.
     */
    public ConfDsBaseFrameLayout(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(TbResources.layouts.tb_ant_ds, this);
    }

    /**
     * Call once after construction and before other methods, because setPenColor and setPenWidth
     * below dereference zoomView, which only this method sets. With densityDpi 480 the dpi becomes
     * 90; with 80 it stays 80.
     */
    public void attach(TBConfMgr confMgr, int penColor, int penWidth, String tempDirPath) {
        zoomView = (ImageZoomView) findViewById(TbResources.ids.izv_ds);
        zoomView.setAnnoateCallback(this);
        this.confMgr = confMgr;
        initialized = true;
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // the annotation dpi is capped at 90
        if (metrics.densityDpi > 90) {
            float scale = metrics.densityDpi / 90;
            dpi = 90;
        } else {
            dpi = metrics.densityDpi;
        }
        bitmapCache = new BitmapCache(getContext());
        bgPicDrawer = new ImageZoomCache(getContext(), bitmapCache, dpi);
        arrowBitmap = BitmapFactory.decodeResource(getResources(), TbResources.drawables.tb_white_direct);
        zoomView.setBmpArrow(arrowBitmap);
        zoomView.setAnnotateDpi(dpi);
        zoomView.setOnDoubleTapListener(touchListener);
        zoomView.setIsLongpressEnabled(longPressEnabled);
        setPenColor(penColor);
        setPenWidth(penWidth);
        setLocalTempDirPath(tempDirPath);
        // Seeds the page index from the manager; onSyncInfoChanged and the paging methods update
        // it later.
        pageIndex = confMgr.AntGetCurShowPageIndex();
        logger.debug("onViewCreated,mnCurrentIndex,"+pageIndex);
    }

    /**
     * Cancels the pending save first and detaches bitmaps from the zoom view before recycling
     * them, then nulls the listeners and the view. After this, methods that use zoomView without a
     * null check must not be called.
     */
    public void release() {
        initialized = false;
        longPressEnabled = false;
        handler.removeMessages(MSG_SAVE_BITMAP);
        zoomView.setBmpArrow(null);
        if (arrowBitmap != null && !arrowBitmap.isRecycled()) {
            arrowBitmap.recycle();
            arrowBitmap = null;
        }
        zoomView.release();
        clearCacheBitmap();
        if (bgBitmapHolder != null) {
            if (bgBitmapHolder.bitmap != null && !bgBitmapHolder.bitmap.isRecycled()) {
                bgBitmapHolder.bitmap.recycle();
                bgBitmapHolder.bitmap = null;
                bgBitmapHolder = null;
            }
        }
        recycleWbBitmap();
        zoomView.setOnDoubleTapListener(null);
        touchListener = null;
        confMgr = null;
        syncInfo = null;
        zoomView.setAnnoateCallback(null);
        zoomView = null;
    }
    /**
     * Forwards directly, so it needs a zoom view, that is, after attach and before release.
     */
    public void setHandwriting(boolean handwriting){
        zoomView.setHandwriting(handwriting);
    }

    public void recycleWbBitmap() {
        if (wbBitmap != null && !wbBitmap.isRecycled()) {
            wbBitmap.recycle();
            wbBitmap = null;
        }
    }

    /**
     * Drops the annotation cache and forces the next draw to rebuild it. It does nothing before
     * attach or after release.
     */
    public void resetCache() {
        if (zoomView != null) {
            clearCacheBitmap();
            cacheValid = false;
        }
    }



    /**
     * Only when this client is the presenter and has its own sync info is that info pushed through
     * ConfSetSyncInfo.
     */
    public void pushMySyncInfo() {
        if (confMgr.ConfIsSelfPresenter()) {
            if (confMgr.AntGetMySyncInfo()!=null)
                confMgr.ConfSetSyncInfo(confMgr.AntGetMySyncInfo());
        }
    }

    @Override
    public void onAnnotationAdded(final CTBAntObj antObj) {
        confMgr.AntDelStrokeArrow();
        zoomView.setThisKind(0);
    }

    @Override
    public int addAnnotation(CTBAntObj antObj) {
        return sendStroke(antObj, "addStroke");
    }

    @Override
    public int updateAnnotation(final CTBAntObj antObj) {
        return sendStroke(antObj, "appendStroke");
    }

    @Override
    public void flushAnnotations() {
        zoomView.clearAnnotations(false,false);
        drawOldStrokes(syncInfo, false);
    }
    /**
     * Steps the conference to the previous page through AntPagePrevious(false) and stores the
     * returned index.
     */
    @Override
    public int pagePrevious() {
        int index = confMgr.AntPagePrevious(false);
        logger.debug("pagePrevious,mnCurrentIndex,"+index);
        pageIndex=index;
        return index;
    }

    /**
     * Steps to the next page through AntPageNext(false) and stores the returned index.
     */
    @Override
    public int pageNext() {
        int index = confMgr.AntPageNext(false);
        logger.debug("pageNext,mnCurrentIndex,"+index);
        pageIndex=index;
        return index;
    }

    @Override
    public void onRegionChanged(Rect showRc) {
        if (syncInfo == null)
            return;
        if (!isSynchrRectChanged(showRc)) {
            logger.debug("has not change synchr rect");
            return;
        }
        if (!confMgr.ConfIsSelfPresenter()) {
            return;
        }
        syncInfo.showRegion = showRc;
        confMgr.ConfSetSyncInfo(syncInfo);
    }

    @Override
    public void onLayoutUpdated() {
        viewWidth = getWidth();
        viewHeight = getHeight();
        drawAntBg(syncInfo, viewWidth, viewHeight);
    }
    @Override
    public TBSyncInfo getSyncInfo() {
        return syncInfo;
    }
    @Override
    public void setSyncPending(boolean selected) {
        AnnotateToolbar annotateToolbar = (AnnotateToolbar) SdkManager.getInstance().getAntToolbarModule();
        if (annotateToolbar != null)
            annotateToolbar.setPenSelected(selected);
    }

    /**
     * Returns true only when module, doc, page or step changed and drawAntBg was called. The first
     * info is only stored, and onLayoutUpdated draws it once the view has a size.
     */
    public boolean onSyncInfoChanged(TBSyncInfo curSyncInfo) {
        boolean isChangeDoc = false;
        if (confMgr != null)
            pageIndex = confMgr.AntGetCurShowPageIndex();
        if (syncInfo == null) {
            syncInfo = curSyncInfo;
            logger.debug("OnAntSyncInfoChanged,null == msyncInfo");
            updateFileName(curSyncInfo);
        }
        else if (curSyncInfo.equals(syncInfo)) {
            logger.debug("OnAntSyncInfoChanged,syncInfo == msyncInfo");
        }
        else {
            // Leaving a module type 4 page for another doc drops the annotation cache. The old
            // info's type is checked, not the new one's.
            if (syncInfo.nModuleType == 4)
            {
                if (curSyncInfo.nDocId != syncInfo.nDocId)
                    resetCache();
            }
            updateFileName(curSyncInfo);
            // Without a zoom view the info is only stored.
            if (zoomView == null) {
                syncInfo = curSyncInfo;
                logger.debug("OnAntSyncInfoChanged,null == mizvShareData");
            }
            else {
                // Each sync on a module type 2 page restarts the 10-second timer, so the save runs
                // only after 10 seconds without syncs. Any other module cancels it.
                if (2 == curSyncInfo.nModuleType)
                {
                    handler.removeMessages(MSG_SAVE_BITMAP);
                    handler.sendEmptyMessageDelayed(MSG_SAVE_BITMAP,
                            10 * 1000);
                }
                else
                {
                    if (handler.hasMessages(MSG_SAVE_BITMAP)) {
                        handler.removeMessages(MSG_SAVE_BITMAP);
                    }
                }
                // Any identity change redraws the page; a change in region alone is handled below
                // by zooming.
                if (syncInfo.nModuleType!=curSyncInfo.nModuleType
                        ||syncInfo.nDocId!=curSyncInfo.nDocId
                        ||syncInfo.nPageId!=curSyncInfo.nPageId
                        ||syncInfo.byteStepId!=curSyncInfo.byteStepId)
                {
                    // A new doc forces a new cache bitmap and zoom control on the next draw.
                    if (syncInfo.nDocId!=curSyncInfo.nDocId)
                    {
                        cacheValid=false;
                    }

                    syncInfo = curSyncInfo;
                    drawAntBg(syncInfo, viewWidth, viewHeight);
                    isChangeDoc = true;
                }
                else {
                    // The assignment shares the incoming Rect, so the fallback set() below also
                    // writes into curSyncInfo's region. An empty region falls back to this
                    // client's own sync region.
                    if (!syncInfo.showRegion.equals(curSyncInfo.showRegion)) {
                        syncInfo.showRegion = curSyncInfo.showRegion;
                        if(syncInfo.showRegion.isEmpty()){
                            syncInfo.showRegion.set(confMgr.AntGetMySyncInfo().showRegion);
                        }
                        zoomView.zoomToRect(syncInfo.showRegion);
                    }
                    if (syncInfo.dRotate != curSyncInfo.dRotate) {
                    }
                    logger.debug("OnAntSyncInfoChanged,docid, pageid,stepid are the same");
                }
            }
        }
        return isChangeDoc;
    }

    /**
     * Applies a clear-screen only to the shown page. It returns false for another page or a view
     * that is not ready.
     */
    public boolean onPageClearScreen(int nModuleType, int nDocId, int nPageId) {
        boolean isClearPage = false;
        if (!isSamePage(nModuleType, nDocId, nPageId)) {
            logger.warn("OnAntPageClearscreen,_isTheSamePage,false");
            return false;
        }

        if (!isInit(syncInfo)) {
            logger.warn("OnAntPageClearscreen,_isInit,false");
            return false;
        }

        // Clears annotations through the zoom view with the visibility flag false.
        setCacheVisible(false);
        isClearPage = true;
        return isClearPage;
    }
    /**
     * Draws a remote stroke on the shown page. When sync is on and the presenter wrote the stroke,
     * the synced region is rechecked and the view zooms to it if it moved beyond the tolerance.
     */
    public boolean onStrokeAddText(int nModuleType, int nDocId, int nPageId, CTBAntObjText text) {
        boolean isAddText = false;
        if (!isSamePage(nModuleType, nDocId, nPageId)) {
            logger.warn("OnAntStrokeAdd,_isTheSamePage,false");
            return false;
        }
        if (!isInit(syncInfo)) {
            logger.warn("OnAntStrokeAdd,_isInit,false");
            return false;
        }
        if (zoomView != null) {
            zoomView.drawRemoteAnnotation(text);
        }
        if (confMgr.ConfGetSynchr()) {
            if (confMgr.ConfIsPresenterUid(text.sUid)) {
                // Compares syncInfo's region with this client's own region and, if it moved,
                // stores it there before zooming.
                if (isSynchrRectChanged(syncInfo.showRegion)) {
                    zoomView.zoomToRect(syncInfo.showRegion);
                }
            }
        }
        isAddText = true;
        return isAddText;
    }
    /**
     * Follows the same flow as onStrokeAddText, redrawing the modified stroke through
     * drawRemoteAnnotation.
     */
    public boolean onStrokeModify(int nModuleType, int nDocId, int nPageId, CTBAntObj newObj) {
        boolean isModify = false;
        if (!isSamePage(nModuleType, nDocId, nPageId)) {
            logger.warn("OnAntStrokeModify,_isTheSamePage,false");
            return false;
        }
        if (!isInit(syncInfo)) {
            logger.warn("OnAntStrokeModify,_isInit,false");
            return false;
        }
        if (zoomView != null) {
            zoomView.drawRemoteAnnotation(newObj);
        }
        if (confMgr.ConfGetSynchr()) {
            if (confMgr.ConfIsPresenterUid(newObj.sUid)) {
                if (isSynchrRectChanged(syncInfo.showRegion)) {
                    zoomView.zoomToRect(syncInfo.showRegion);
                }
            }
        }
        isModify = true;
        return isModify;
    }

    /**
     * Applies a deletion by clearing all annotations and redrawing every stroke the manager still
     * holds. It returns false when there is no zoom view.
     */
    public boolean onStrokeDelete(int nModuleType, int nDocId, int nPageId, CTBAntObj obj){
        boolean isDelete = false;
        if (!isSamePage(nModuleType, nDocId, nPageId)) {
            logger.warn("OnAntStrokeDel,_isTheSamePage,false");
            return false;
        }
        if (!isInit(syncInfo)) {
            logger.warn("OnAntStrokeDel,_isInit,false");
            return false;
        }

        isDelete = clearStrokes();
        if (!isDelete) {
            return isDelete;
        }

        // This handler asks ConfGetConfSynchr, where the add and modify handlers ask
        // ConfGetSynchr.
        if (confMgr.ConfGetConfSynchr()) {
            if (confMgr.ConfIsPresenterUid(obj.sUid))
                if (isSynchrRectChanged(syncInfo.showRegion)) {
                    zoomView.zoomToRect(syncInfo.showRegion);
                }
        }
        return true;
    }

    /**
     * The step must match too, since drawAntBg looks up module type 4 backgrounds by step. If the
     * zoom view already shows filePath nothing is reloaded; otherwise the file is decoded and
     * strokes are redrawn with a fit. After the guards it returns true even if decoding failed.
     */
    public boolean onBgPicAdd(CAntBgPicInfo bgPicInfo, String filePath)
    {
        boolean isLoad = false;
        if (!isSameStep(bgPicInfo.nModule,bgPicInfo.nDocId, bgPicInfo.nPageId,bgPicInfo.byteStepId)) {
            logger.warn("OnAntBgPicAdd,_isTheSamePage,false");
            return false;
        }
        if (!isInit(syncInfo)) {
            logger.warn("OnAntBgPicAdd,_isInit,false");
            return false;
        }
        if (zoomView == null) {
            logger.warn("OnAntBgPicAdd,null == mizvShareData");
            return false;
        }

        if ((zoomView.getBgFilePath()!=null && !TextUtils.isEmpty(zoomView.getBgFilePath()))
                && zoomView.getBgFilePath().equals(filePath)) {
            isLoad = true;
        }


        if (!isLoad) {
            zoomView.setDrawCacheBmp(true);

            isLoad = loadBgPicture(filePath, viewWidth, viewHeight);
            finishDraw(syncInfo, true);
        }
        isLoad = true;
        return isLoad;
    }

    /**
     * Draws one added whiteboard picture into wbCanvas and repaints. The return value stays false
     * on every path, including after drawing.
     */
    public boolean onWbBgPicAdd(CAntWBBgPicInfo bgPicInfo){
        logger.error("OnAntWbBgPicAdd, fileapath,"+bgPicInfo.filePath);
        boolean isAdd = false;
        if (!isSamePage(bgPicInfo.nModule, bgPicInfo.nDocId, bgPicInfo.nPageId)) {
            logger.warn("OnAntWbBgPicAdd,_isTheSamePage,false");
            return isAdd;
        }
        if (!isInit(syncInfo)) {
            logger.warn("OnAntBgPicAdd,_isInit,false");
            return isAdd;
        }
        if (zoomView == null) {
            logger.warn("OnAntWbBgPicAdd,null == mizvShareData");
            return isAdd;
        }

        if (bgPicInfo.filePath == null) {
            logger.warn("OnAntWbBgPicAdd,null == pszFilePath");
            return isAdd;
        }

        // wbCanvas exists only after a whiteboard draw has run ensureWbCanvas.
        bgPicDrawer.cacheImage(wbCanvas, bgPicInfo.picKey, bgPicInfo.filePath, bgPicInfo.rcPos, bgPicInfo.lPicTickCount);
        zoomView.invalidate();

        return isAdd;
    }

    /**
     * Moves a cached whiteboard picture to its new rcPos on wbCanvas and repaints. It returns true
     * only when the move is applied.
     */
    public boolean onWbBgPosModify(CAntWBBgPicInfo bgPicInfo) {
        logger.error("TbAntSink_OnAntWbBgPosModify");
        boolean isModify = false;
        if (!isSamePage(bgPicInfo.nModule, bgPicInfo.nDocId, bgPicInfo.nPageId)) {
            logger.warn("OnAntWbBgPosModify,_isTheSamePage,false");
            return isModify;
        }
        if (!isInit(syncInfo)) {
            logger.warn("OnAntWbBgPosModify,_isInit,false");
            return isModify;
        }
        if (zoomView == null) {
            logger.warn("OnAntWbBgPosModify,null == mizvShareData");
            return isModify;
        }

        bgPicDrawer.modifyImageCachePos(wbCanvas, bgPicInfo.picKey, bgPicInfo.rcPos);
        zoomView.invalidate();
        isModify = true;
        return isModify;
    }

    /**
     * Removes a whiteboard picture by key and path and repaints. It returns true only when the
     * removal is applied.
     */
    public boolean onWbBgPicDel(CAntWBBgPicInfo bgPicInfo) {
        logger.error("TbAntSink_OnAntWbBgPicDel");
        boolean isDel = false;
        if (!isSamePage(bgPicInfo.nModule, bgPicInfo.nDocId, bgPicInfo.nPageId)) {
            logger.warn("OnAntStrokeDel,_isTheSamePage,false");
            return isDel;
        }
        if (!isInit(syncInfo)) {
            logger.warn("OnAntWbBgPicDel,_isInit,false");
            return isDel;
        }
        if (zoomView == null) {
            logger.warn("OnAntWbBgPicDel,null == mizvShareData");
            return isDel;
        }
        bgPicDrawer.removeImageCache(wbCanvas, bgPicInfo.picKey, bgPicInfo.filePath);
        zoomView.invalidate();
        isDel = true;
        return isDel;

    }
    /**
     * Sets the drawing kind and clears the stroke arrow; ignored without a zoom view.
     */
    public void setThisKind(int kind) {
        if (zoomView != null) {
            zoomView.setThisKind(kind);
            confMgr.AntDelStrokeArrow();
        }
    }

    public void setLocalTempDirPath(String localTempDirPath) {
        this.tempDirPath = localTempDirPath;
    }
    /**
     * No null check, so this works only between attach and release; the same holds for setInDicate
     * and refreshAnnotate.
     */
    public void setPenColor(int penColor) {
        zoomView.setPenColor(penColor);
    }
    public void setPenWidth(int penWidth) {
        this.penWidth = penWidth;
        zoomView.setPenWidth(penWidth);
    }
    /**
     * Stored before attach and applied there; forwarded at once when a zoom view exists.
     */
    public void setAnnotatePermission(boolean longPressEnabled) {
        this.longPressEnabled = longPressEnabled;
        if (zoomView != null) {
            zoomView.setIsLongpressEnabled(longPressEnabled);
        }
    }
    public void setInDicate(boolean isDrawArrow) {
        zoomView.setIsDrawArrow(isDrawArrow);
    }
    /**
     * Clears annotations with the second flag true and does not redraw the stored strokes.
     */
    public void refreshAnnotate() {
        zoomView.clearAnnotations(false, true);
    }


    /**
     * Detaches the cache from the zoom view before recycling it, so the view no longer holds the
     * recycled bitmap.
     */
    private void clearCacheBitmap(){
        zoomView.setCacheAnotate(null);
        if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
            cacheBitmap.recycle();
            cacheBitmap = null;
        }
    }
    /**
     * Redraws the stored strokes after clearing. It returns false only when there is no zoom view.
     */
    private boolean clearStrokes() {
        boolean isClearStroke = false;
        if (zoomView != null) {
            zoomView.clearAnnotations(false, false);
            drawOldStrokes(syncInfo, false);
            isClearStroke = true;
        }
        return isClearStroke;
    }
    /**
     * Returns false only when there is no zoom view.
     */
    private boolean setCacheVisible(boolean visible) {
        boolean isSet = true;
        if (zoomView != null) {
            zoomView.clearAnnotations(visible, true);
        } else {
            isSet = false;
        }
        return isSet;
    }
    /**
     * action selects add or append. It returns -1 for a null object or no points, the manager's
     * stroke index for add, and 0 for append or any other action.
     */
    private int sendStroke(CTBAntObj obj, String action) {
        int ret = -1;
        if (obj == null || obj.pointList == null || obj.pointList.isEmpty()) {
            return ret;
        }
        ret = 0;
        if(action.equals("addStroke")){
            ret = confMgr.AntAddStroke(obj);
            logger.debug("_sendStroke,point size, "+obj.pointList.size()+",idx:"+ret);
        }else if(action.equals("appendStroke")){
            int nRet = confMgr.AntAppendStroke(obj);
            logger.debug("_appendStroke,point size, "+obj.pointList.size()+",nRet:"+nRet);
        }
        return ret;
    }

    /**
     * Fetches each stroke of the page named by shareData from the manager and draws it; with
     * isPreView true the strokes are fetched but not drawn. shareData must not be null.
     */
    private void drawOldStrokes(TBSyncInfo shareData, boolean isPreView) {
        long pageHandle = confMgr.AntGetPageHandleByPageId(shareData.nModuleType,
                shareData.nDocId, shareData.nPageId);
        int count = confMgr.AntGetStrokeCount(pageHandle);
        logger.debug("_drawOldStroke,stroke count"+count);
        for (int i = 0; i < count; i++) {
            CTBAntObjText text = confMgr.AntGetStrokeInfo(pageHandle, i);
            if (!isPreView && zoomView != null) {
                zoomView.drawRemoteAnnotation(text);
            }
        }
        logger.debug("_drawOldStroke,end");
    }

    /**
     * Returns false when shareData is null, the view is not ready, or a page other than module
     * type 2 has no background file. Otherwise it calls finishDraw and returns true, whether or
     * not the picture loaded.
     */
    private boolean drawAntBg(TBSyncInfo shareData, int viewWidth, int viewHeight) {
        if (shareData == null) {
            return false;
        }
        boolean isLoad = false;
        if (!isInit(shareData)) {
            logger.warn("_drawAntBg,_isInit,false");
            return isLoad;
        }
        zoomView.setDrawCacheBmp(true);
        setCacheVisible(true);
        long pageHandle = confMgr.AntGetPageHandleByPageId(shareData.nModuleType,
                shareData.nDocId, shareData.nPageId);
        // Module type 2 (whiteboard, per the logs) draws into wbBitmap instead of a decoded file,
        // so any previous file path is cleared.
        if (2 == shareData.nModuleType)
        {
            if(zoomView.getBgFilePath()!=null && !TextUtils.isEmpty(zoomView.getBgFilePath())){
                zoomView.setBgFilePath("");
            }
            int bigPicCount = confMgr.AntGetPageWBBgPicCount(pageHandle);
            logger.debug("_drawAntBg,wb big count" + bigPicCount);
            if (!cacheValid) {
                // With dpi 90 this is 1920*90/96 = 1800 by 1080*90/96 = 1012, using integer
                // division.
                int cacheWidth = 1920 * dpi / 96;
                int cacheHeight = 1080 * dpi / 96;
                createCacheBitmap(viewWidth, viewHeight, cacheWidth, cacheHeight);
                logger.info("_drawAntBg, create wb");
            }
            // Pictures are cached again from scratch on a white canvas each time the page is
            // drawn.
            bgPicDrawer.clear();

            ensureWbCanvas();
            wbCanvas.drawColor(Color.WHITE);
            zoomView.setImage(wbBitmap);
            zoomView.setInSampleSize(1.0F);
            zoomView.setPenWidth(penWidth);
            logger.debug("_drawAntBg ,  wbbgPicCount= "+bigPicCount);
            for (int i = 0; i < bigPicCount; i++) {
                CAntWBBgPicInfo bgPicInfo = confMgr.AntGetPageWBBgPicByIdx(pageHandle, i);
                logger.debug("_drawAntBg ,num= "+i+", filepath=  "+bgPicInfo.filePath);
                bgPicDrawer.cacheImage(wbCanvas,bgPicInfo.picKey,bgPicInfo.filePath,bgPicInfo.rcPos,bgPicInfo.lPicTickCount);
            }
            zoomView.invalidate();
            isLoad = true;
        }
        else
        {
            int bgPicCount = confMgr.AntGetPageBgPicCount(pageHandle);

            String filePath = null;
            if (bgPicCount > 0)
            {
                // Module type 4 picks the background for the current step; other modules use the
                // first picture.
                if (4 == shareData.nModuleType)
                {
                    filePath = confMgr.AntGetPageBgPicByStepId(pageHandle, syncInfo.byteStepId);
                }
                else
                {
                    filePath = confMgr.AntGetPageBgPicByIdx(pageHandle, 0);
                }
            }
            if (filePath==null)
                filePath="";

            logger.debug("_drawAntBg,fiepath:"+filePath);
            if ( TextUtils.isEmpty( filePath ) )
            {
                zoomView.setDrawCacheBmp(false);
                logger.debug("_drawAntBg,TextUtils.isEmpty( filePath )");
                return false;
            }
            isLoad = loadBgPicture(filePath, viewWidth, viewHeight);
        }
        finishDraw(shareData, isLoad);
        isLoad = true;
        return isLoad;
    }

    /**
     * Created once, at 1800x1012 for dpi 90, and kept until recycleWbBitmap; later whiteboard
     * draws repaint it.
     */
    private void ensureWbCanvas() {
        if (wbBitmap == null) {
            wbBitmap = Bitmap.createBitmap(1920*dpi/96, 1080*dpi/96, Bitmap.Config.ARGB_8888);
            wbCanvas = new Canvas(wbBitmap);
            wbCanvas.drawColor(Color.WHITE);
        }
    }

    /**
     * Redraws strokes over the new background and fits when a picture loaded. It then zooms to the
     * syncInfo field's region, not shareData's, falling back to this client's own region when that
     * is empty.
     */
    private void finishDraw(TBSyncInfo shareData,boolean isNeedFit){
        drawOldStrokes(shareData, false);
        if (isNeedFit) {
            zoomView.fitToView();
        }
        if (syncInfo.showRegion.isEmpty()){
            syncInfo.showRegion.set(confMgr.AntGetMySyncInfo().showRegion);
        }
        zoomView.zoomToRect(syncInfo.showRegion);
    }

    /**
     * Decodes filePath scaled to the view and installs it as the zoom image, with the cache sized
     * to the decoded size times dpi/96. It returns false for an empty path or a zero decoded size.
     */
    private boolean loadBgPicture(String filePath, int viewWidth, int viewHeight) {
        boolean isLoad = false;
        float bmpDecodedWidth;
        float bmpDecodedHeight;
        if (2 == syncInfo.nModuleType) {
            bmpDecodedWidth = 1920 * dpi / 96;
            bmpDecodedHeight = 1080 * dpi / 96;
            if (!cacheValid) {
                createCacheBitmap(viewWidth, viewHeight, (int)bmpDecodedWidth, (int)bmpDecodedHeight);
                logger.info("_setBackgroundDrawable, create wb");
            }
        }

        if ( TextUtils.isEmpty( filePath ) ){
            logger.warn("_setBackgroundDrawable, path is null");
        }
        else
        {
            logger.debug("_setBackgroundDrawable,load ant bg");
            // When the same file is already shown, decoding is skipped and the previous
            // bgBitmapHolder is reused, so it must still hold that result.
            if ( (zoomView.getBgFilePath()!=null && !TextUtils.isEmpty(zoomView.getBgFilePath()))
                    && zoomView.getBgFilePath().equals( filePath ) ){
                logger.warn("_setBackgroundDrawable, mizvShareData.getBgFilePath() null or not equal");
            }
            else
            {
                if (bgBitmapHolder != null) {
                    if ( bgBitmapHolder.bitmap != null && !bgBitmapHolder.bitmap.isRecycled()) {
                        bgBitmapHolder.bitmap.recycle();
                        bgBitmapHolder.bitmap = null;
                        bgBitmapHolder = null;
                    }
                }
                bgBitmapHolder = BitmapUtils.decodeScaled(filePath, viewWidth, viewHeight);
                long lHandle = confMgr.AntGetPageHandleByPageId( syncInfo.nModuleType, syncInfo.nDocId, syncInfo.nPageId );
                CAntPageInfo pageInfo = confMgr.AntGetPageInfoByHandle( lHandle );
                // Example: sampleSize 2, nWidth 14400 and nPixWidth 960 give 2*14400*96/(960*1440)
                // = 2764800/1382400 = 2.0.
                float xdpi = (float)(bgBitmapHolder.sampleSize*pageInfo.nWidth*96)/(pageInfo.nPixWidth*1440);
                zoomView.setInSampleSize(xdpi);
                // Decode mode is enabled only when the image was downsampled.
                zoomView.setBitmapDecodeEnabled( bgBitmapHolder.sampleSize > 1 );
                zoomView.setPenWidth(penWidth);
            }
            // Example: a decoded width of 960 at dpi 90 gives 960*90/96 = 900.
            bmpDecodedWidth = bgBitmapHolder.decodedWidth * dpi / 96;
            bmpDecodedHeight = bgBitmapHolder.decodedHeight * dpi / 96;
            if ( bmpDecodedWidth <= 0 || bmpDecodedHeight <= 0 )
            {
                return isLoad;
            }
            zoomView.setBgFilePath( filePath );
            // A size mismatch invalidates the cache, so the next step rebuilds it at the new size.
            if (cacheBitmap != null
                    && (bmpDecodedWidth != cacheBitmap.getWidth()
                    || bmpDecodedHeight != cacheBitmap.getHeight())) {
                cacheValid = false;
            }
            if (!cacheValid) {
                createCacheBitmap(viewWidth, viewHeight, (int)bmpDecodedWidth, (int)bmpDecodedHeight);
            }

            zoomView.setBitmapFilePath(filePath);
            zoomView.setImage(bgBitmapHolder.bitmap,(int) bmpDecodedWidth, (int)bmpDecodedHeight,
                    bgBitmapHolder.srcWidth, bgBitmapHolder.srcHeight);
            isLoad = true;
        }

        return isLoad;
    }

    /**
     * Marks the cache valid and installs a fresh ZoomControl, which resets the zoom state. A new
     * bitmap is made only when none exists or the size differs.
     */
    private void createCacheBitmap( int viewWidth, int viewHeight, int bmpWidth, int bmpHeight ) {
        cacheValid = true;
        ZoomControl zoomControl = new ZoomControl();
        zoomView.setZoomControl(zoomControl);
        zoomView.setZoomState(zoomControl.getZoomState());

        boolean createNewCacheBmp = cacheBitmap == null
                || bmpWidth != cacheBitmap.getWidth()
                || bmpHeight != cacheBitmap.getHeight();

        if (createNewCacheBmp)
        {
            // Module type 2 pages share one bitmap through bitmapCache under the key wbbitmap,
            // reused while it is not recycled.
            if (2 == syncInfo.nModuleType ) {
                if (bitmapCache.get("wbbitmap") != null && !bitmapCache.get("wbbitmap").isRecycled()) {
                    logger.warn("_createCacheBmp, SYNC_MODULETYPE_WB  from cache ");
                    cacheBitmap = bitmapCache.get("wbbitmap");
                }
                else {
                    try {
                        cacheBitmap = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
                        logger.warn("_createCacheBmp, SYNC_MODULETYPE_WB  from new create ----try");
                    } catch (java.lang.OutOfMemoryError e) {
                        logger.warn("_createCacheBmp, SYNC_MODULETYPE_WB  from new create ----catch1");
                        cacheBitmap = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_4444);
                        logger.warn("_createCacheBmp, SYNC_MODULETYPE_WB  from new create ----catch2");
                    }

                    bitmapCache.put("wbbitmap", cacheBitmap);
                }
            }else{
                logger.warn("_createCacheBmp, SYNC_MODULETYPE_DS  width= "+bmpWidth+"    widthCache= "+bmpWidth);
                cacheBitmap = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
            }
            zoomView.setCacheAnotate(cacheBitmap);
        }

        // The aspect quotient is set last, after the zoom view has its cache bitmap.
        zoomControl.setAspectQuotient(zoomView.getAspectQuotient());
    }

    private class HandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SAVE_BITMAP:
                    saveCacheBitmap();
                    break;
            }
            return true;
        }
    }
    /**
     * Dereferences syncInfo, so callers need it set; the step id is not compared here.
     */
    private boolean isSamePage(int nModuleType, int nDocId, int nPageId) {
        boolean isSame = false;
        if (nModuleType == syncInfo.nModuleType && nDocId == syncInfo.nDocId
                && nPageId == syncInfo.nPageId) {
            isSame = true;
        }
        else {
            logger.warn("_isTheSamePage,module,docid,pageid not the same");
        }
        return isSame;
    }
    /**
     * Like isSamePage, but the step id must match as well.
     */
    private boolean isSameStep(int nModuleType, int nDocId, int nPageId, int byteStepId) {
        boolean isStepold = false;
        if (nModuleType == syncInfo.nModuleType && nDocId == syncInfo.nDocId
                && nPageId == syncInfo.nPageId && byteStepId == syncInfo.byteStepId) {
            isStepold = true;
        }
        else {
            logger.warn("_isTheSameStep,module,docid,pageid, step not the same");
        }
        return isStepold;
    }

    /**
     * Checks only the fields, not shareData: the view must be attached, have a zoom view and have
     * a positive laid-out size.
     */
    private boolean isInit(TBSyncInfo shareData) {
        boolean isInit = false;
        if (!initialized) {
            logger.warn("_isInit,view has not create");
        }
        else if (zoomView == null) {
            logger.warn("_isInit,null == mizvShareData");
        }
        else if (viewWidth <= 0 || viewHeight <= 0) {
            logger.warn("_isInit,width or height is 0");
        }
        else {
            isInit = true;
        }
        return isInit;
    }

    /**
     * Example: module 2, doc 5, page 3 and step 0 give 2_5_3_0.jpg.
     */
    private void updateFileName(TBSyncInfo shareData) {
        fileName = String.format(Locale.getDefault(), "%d_%d_%d_%d.%s",
                shareData.nModuleType, shareData.nDocId, shareData.nPageId,
                shareData.byteStepId, "jpg");
    }
    /**
     * Returns false when this client's own sync info is on another page or rc is within the
     * tolerance of its region. Otherwise it stores rc in that sync info through AntSetSyncInfo and
     * returns true.
     */
    private boolean isSynchrRectChanged(Rect rc) {
        boolean isChangeSynchrRect = false;
        TBSyncInfo tbSyncInfo = confMgr.AntGetMySyncInfo();
        if (!isSamePage(tbSyncInfo.nModuleType, tbSyncInfo.nDocId, tbSyncInfo.nPageId)) {
            logger.debug("_isChangeSynchrRect,not same page");
            return false;
        }
        // The tolerance is in page units. With inSampleSize 1 and dpi 90, 1440/90 = 16, so moves
        // smaller than 16 count as no change. Width, height, left and top are compared.
        float difft = (float)(1440*zoomView.getInSampleSize())/dpi;
        if ( Math.abs( rc.width() - tbSyncInfo.showRegion.width() ) < difft
                && Math.abs( rc.height() - tbSyncInfo.showRegion.height() ) < difft
                && Math.abs( rc.left - tbSyncInfo.showRegion.left ) < difft
                && Math.abs( rc.top - tbSyncInfo.showRegion.top ) < difft
                )
        {
            logger.debug("_isChangeSynchrRect,showRc.equals( rc )");
            return false;
        }
        logger.debug("_isChangeSynchrRect()");
        // The caller's Rect object itself becomes this client's region.
        tbSyncInfo.showRegion = rc;
        confMgr.AntSetSyncInfo(tbSyncInfo);
        isChangeSynchrRect = true;
        return isChangeSynchrRect;
    }

    /**
     * Flattens the annotation cache onto white in RGB_565, which has no alpha, then writes it to
     * tempDirPath under fileName. If the cache or sync info is missing, it tries again in 10
     * seconds.
     */
    private void saveCacheBitmap() {

        if (cacheBitmap != null && syncInfo != null) {
            try {
                saveBitmap = Bitmap.createBitmap(cacheBitmap.getWidth(), cacheBitmap.getHeight(),
                        Bitmap.Config.RGB_565);
            } catch (OutOfMemoryError e) {
                handler.sendEmptyMessageDelayed(0, 10 * 1000);
                return;
            }
            Rect rc = new Rect(0, 0, cacheBitmap.getWidth(), cacheBitmap.getHeight());
            Canvas canvas = new Canvas(saveBitmap);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(cacheBitmap, rc, rc, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            Bitmap _cv = BitmapUtils.scaleBitmap(saveBitmap, cacheBitmap.getWidth(), cacheBitmap.getHeight());
            BitmapUtils.saveBitmap(tempDirPath, fileName,_cv);

            handler.sendEmptyMessageDelayed(0, 60 * 1000);
            if (saveBitmap != null && !saveBitmap.isRecycled()) {
                saveBitmap.recycle();
                saveBitmap = null;
            }
        }
        else {
            handler.sendEmptyMessageDelayed(MSG_SAVE_BITMAP, 10 * 1000);
        }
    }
    /**
     * Double taps return true, so they count as handled; single taps and double-tap events return
     * false.
     */
    private class TouchListener implements ImageZoomView.DoubleTapListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }
    }
}
