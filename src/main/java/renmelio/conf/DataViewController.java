/*
 * Shows conference document thumbnails inside a FrameLayout container that it adds to a
 * caller-supplied parent, switching between a document list view and a page grid view for one
 * document. attachView(ViewGroup, int) must run before either view is shown, because the views are
 * placed only into that container and take their column count from it. Document and
 * background-picture events from the conference are passed on to whichever of the two views
 * exists. Thumbnail clicks come back through the select-listener interface to open the page view,
 * and a ListCallback is told which view is showing and when browsing should close.
 */
package renmelio.conf;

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

import renmelio.facade.SdkManager;
import renmelio.conf.callback.LayoutBinder;
import renmelio.conf.callback.ListCallback;
import renmelio.annotate.ui.AnnotateSyncAdapter;
import renmelio.conf.view.ViewController;
import renmelio.core.ant.callback.AntBgPicCallback;
import renmelio.core.ant.thumbnail.view.ConfDataDocsView;
import renmelio.core.ant.thumbnail.view.ConfDataPageView;
import renmelio.core.confcontrol.TBMenuItem;

/**
 * Data View Controller
 */
public class DataViewController implements ViewController, AntBgPicCallback, ConfDataDocsView.ThumbnailSelectListener {
    /**
     * Static, so one delete mode flag is shared by all instances; it is passed to views built or
     * reloaded afterwards.
     */
    private static boolean deleteMode = false;
    /**
     * Page grid view. It is released and nulled whenever the document list is shown, so the next
     * showPageView builds a new one.
     */
    private ConfDataPageView pageView = null;
    /**
     * Document list view. When hidden it is only removed from the container, not released, and
     * showDocsView later reuses it through reloadDocList.
     */
    private ConfDataDocsView docsView = null;
    private FrameLayout container = null;

    private byte moduleType = 0;
    private int docId = 0;
    private int pageId = 0;
    /**
     * Grid column count handed to newly built views; it stays 3 until attachView is given a
     * non-null parent.
     */
    private int columns = 3;
    private TBConfMgr confMgr = null;
    private Context context = null;
    private ViewGroup parentView = null;
    private ListCallback listener = null;
    public LayoutBinder viewCallback = null;
    /**
     * Read only when a view is constructed, so setDataPath and clearDataPath do not affect views
     * that already exist.
     */
    private String dataPath = null;
    private List<TBMenuItem> menuItems = new ArrayList<>();
    private Logger logger = LoggerFactory.getLogger(DataViewController.class);

    public DataViewController(Context context, TBConfMgr confMgr) {
        this.context = context;
        this.confMgr = confMgr;
    }

    public void reset() {
        release(false);
    }

    /**
     * With last set to true the conference manager and context are dropped as well, so afterwards
     * any call that builds a view or queries confMgr needs them set again, which only the
     * constructor does. Every step checks for null first, so a second call, or a call before
     * anything was shown, does no extra work.
     */
    public void release(boolean last) {
        detachContainer();
        if (null != container) {
            container.removeAllViews();
            container = null;
        }
        if (null != pageView) {
            pageView.release();
            pageView = null;
        }
        if (null != docsView) {
            if (null != parentView) {
                parentView.removeView(docsView);
            }
            docsView.release();
            docsView = null;
        }
        if (null != menuItems) {
            menuItems.clear();
        }

        moduleType = 0;
        docId = 0;
        pageId = 0;
        deleteMode = false;

        ImageLoader.getInstance().clearMemoryCache();

        if (last) {
            confMgr = null;
            context = null;
        }
    }

    public void clearDataPath() {
        dataPath = null;
        deleteMode = false;
    }

    public void setDataPath(String path) {
        dataPath = path;
    }

    public LayoutBinder getViewCallback() {
        return viewCallback;
    }

    public ListCallback getListener() {
        return listener;
    }

    public void refreshViews(short ownChanged) {
        deleteMode = false;
        // Delete mode is switched off before the current presenter state is pushed into whichever
        // views exist.
        boolean isPresenter = confMgr.ConfIsSelfPresenter();
        if (null != pageView) {
            pageView.setPresenterMode(isPresenter);
        }
        if (null != docsView) {
            docsView.syncPresenterState(isPresenter);
        }
    }

    @Override
    public void attachView(ViewGroup parent, int column) {
        ImageLoader.getInstance().clearMemoryCache();
        // The previous container is removed from its parent before a new one is made.
        detachContainer();
        container = new FrameLayout(context);

        // With a null parent the container is still created but is added nowhere, and columns
        // keeps its previous value.
        if (null != parent) {
            this.parentView = parent;
            parentView.addView(container);
            columns = column;
        }
    }

    @Override
    public void showAllDocuments() {
        // show the document thumbnails list view;
        showDocsView();
    }

    @Override
    public void showCurrentDocumentPages() {
        // show the page thumbnails of the currently synchronized page;
        TBSyncInfo info = ((AnnotateSyncAdapter) SdkManager.getInstance().getWbModule()).getSyncInfo();
        // The whiteboard module from SdkManager is cast to AnnotateSyncAdapter, so it must be one.
        // Its sync info gives the module, document and page the grid opens on, and these are also
        // kept in the fields.
        this.moduleType = info.nModuleType;
        this.docId = info.nDocId;
        this.pageId = info.nPageId;
        showPageView(moduleType, docId, pageId);
    }

    @Override
    public void toggleDeleteMode() {
        // toggle the mode of the view currently shown;
        if (container.getChildAt(0) == pageView) {
            // The shown view is the container's only child, because showing one view first removes
            // the other from the container.
            pageView.toggleEditMode();
        } else {
            docsView.toggleDeleteMode();
        }
    }

    @Override
    public void setListCallback(ListCallback callback) {
        listener = callback;
    }

    @Override
    public void setBinder(LayoutBinder binder) {
        viewCallback = binder;
    }

    @Override
    public boolean onDocSelected(int removeType, int docId) {
        if (null != pageView) {
            pageView.onDocEventIgnored(removeType, docId);
        }
        if (null != docsView) {
            docsView.onDocSelected(removeType, docId);
        }
        return false;
    }

    @Override
    public boolean onDocRemoved(int removeType, int docId) {
        if (null != pageView) {
            pageView.onDocClosed(removeType, docId);
        }
        if (null != docsView) {
            docsView.onDocRemoved(removeType, docId);
        }
        return false;
    }

    @Override
    public boolean onDocSelectedWithPage(int event, int docId, int pageId) {
        if (null != pageView) {
            pageView.onPageSelected(event, docId, pageId);
        }
        return false;
    }

    @Override
    public boolean onDocRemovedWithPage(int event, int docId, int pageId) {
        if (null != pageView) {
            pageView.onPageRemoved(event, docId, pageId);
        }
        return false;
    }

    @Override
    public boolean onBgPicUpdated(CAntBgPicInfo bgPicInfo, String filePath) {
        if (null != pageView) {
            pageView.onBgPicChanged(bgPicInfo, filePath);
        }
        if (null != docsView) {
            docsView.onBgPicUpdated(bgPicInfo, filePath);
        }
        return false;
    }

    @Override
    public boolean onBgPicCleared(CAntBgPicInfo bgPicInfo) {
        if (null != pageView) {
            pageView.onBgPicUpdated(bgPicInfo);
        }
        if (null != docsView) {
            docsView.onBgPicCleared(bgPicInfo);
        }
        return false;
    }

    @Override
    public void onSyncInfo(TBSyncInfo info) {
        TBSyncInfo myInfo = this.confMgr.AntGetMySyncInfo();

        // The page is set only when module, document or page differs from this client's own sync
        // position, so picking the page already shown sends nothing. Example: own (1, 5, 2)
        // against received (1, 5, 3) differs in the page, so ConfSetSyncInfo is called.
        if ((myInfo.nModuleType == info.nModuleType)
                && (myInfo.nDocId == info.nDocId)
                && (myInfo.nPageId == info.nPageId)) {
            logger.debug("TB_CONF_CONFSELPAGE_ACTIVITY_REQUESTCODE, page not change");
        } else {
            confMgr.ConfSetSyncInfo(info);
        }
    }

    @Override
    public void onThumbnailClicked(byte moduleType, int docId, int pageId) {
        // switch to the page view when clicking on the thumbnails;
        showPageView(moduleType, docId, pageId);
    }

    @Override
    public void onStateChanged(int errorCode) {
        if (null != listener) {
            listener.onCloseDocBrowse(errorCode);
        }
    }

    @Override
    public void onDeleteModeChanged(boolean enabled) {
        // Stored in the shared static flag so the next view built or reloaded starts in the same
        // mode.
        deleteMode = enabled;
    }

    private void detachContainer() {
        if ((null != container)
                && (null != parentView)) {
            parentView.removeView(container);
        }
        // parentView is cleared even when there is no container, so the controller holds no parent
        // until attachView receives a non-null one.
        parentView = null;
    }

    private void showDocsView() {
        if (null == this.docsView) {
            // A new list view starts at this client's own synced module and document.
            TBSyncInfo info = this.confMgr.AntGetMySyncInfo();
            docsView = new ConfDataDocsView(context, confMgr, dataPath, info.nModuleType,
                    info.nDocId, columns, deleteMode);
            docsView.setConfDataThumbailSelectedListenr(this);
        } else {
            docsView.reloadDocList(deleteMode);
        }
        docsView.updateSelectionState();

        // Hiding the page view releases it, so the next showPageView builds a fresh one with the
        // current dataPath and deleteMode.
        hidePageView();
        attachView(docsView);

        if (null != listener) {
            // 0 reports that the document list is showing; showPageView reports 1 for the page
            // grid.
            listener.onContainerChanged(0);
        }
    }

    private void showPageView(byte moduleType, int docId, int pageId) {
        if (null == this.pageView) {
            pageView = new ConfDataPageView(context, this.confMgr, dataPath, moduleType, docId, pageId, columns, deleteMode);
            pageView.setConfDataThumbnailSelectedListener(this);
        } else {
            // If the grid already exists, for example when a thumbnail is clicked while it is
            // showing, it is switched to the new document and page instead of being rebuilt.
            pageView.switchDocument(moduleType, docId, pageId, deleteMode);
        }
        pageView.applyEditMode();

        hideDocsView();
        attachView(pageView);

        if (null != listener) {
            listener.onContainerChanged(1);
        }
    }

    private void hidePageView() {
        if (null != pageView) {
            if (null != container) {
                container.removeView(pageView);
            }
            pageView.release();
            pageView = null;
        }
    }

    private void hideDocsView() {
        if (null != docsView) {
            if (null != container) {
                container.removeView(docsView);
            }
        }
    }

    private void attachView(View view) {
        // An Android view can have only one parent, so it is taken off its current parent before
        // being added. It is added at the end so it is drawn above any other child.
        ViewGroup parent = (ViewGroup) view.getParent();

        if (null != parent) {
            parent.removeView(view);
        }

        if (null != container) {
            if (-1 == container.indexOfChild(view)) {
                container.addView(view, container.getChildCount());
            } else {
                container.bringChildToFront(view);
            }
        }
    }
}
