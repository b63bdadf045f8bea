/*
 * Shows the conference's shared documents as a thumbnail grid. The view fetches the list from
 * TBConfMgr and tracks the current document by module type and document id. It maps that document
 * to a row index, which the inner adapter marks as selected. The adapter binds each row, loads
 * thumbnail files through ImageLoader, and routes item, long and delete clicks to the listener the
 * constructor installs. Delete mode marks every row and shows delete icons; deletes go straight to
 * the conference manager, or through a confirmation dialog for the whiteboard. Selection and
 * removal events refetch and re-mark the list, outward events go to ThumbnailSelectListener and
 * ListCallback, and release must come last.
 */
package renmelio.core.ant.thumbnail.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.struct.TBSyncInfo;
import com.tb.conf.api.struct.ant.CAntBgPicInfo;
import com.tb.conf.api.struct.ant.CAntThumbnail;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tb.base.utils.MiscUtils;
import tb.resource.TbResources.drawables;
import tb.resource.TbResources.ids;
import tb.resource.TbResources.layouts;
import tb.resource.TbResources.strings;
import com.dorraria.base.DialogManager;
import renmelio.facade.SdkManager;
import renmelio.conf.callback.LayoutBinder;
import renmelio.conf.callback.ListCallback;
import renmelio.conf.DataViewController;

/**
 * Grid of shared document thumbnails that marks the current document and, in delete mode, marks
 * every item and shows delete icons.
 */
public class ConfDataDocsView extends FrameLayout {
    private GridView docGrid = null;
    /**
     * True while every row is marked and shows a delete icon; it is set only by the constructor,
     * toggleDeleteMode, reloadDocList, resetDeleteMode and release.
     */
    private boolean deleteMode = false;
    private DocAdapter adapter = null;
    private DisplayMetrics displayMetrics = null;
    /**
     * List last fetched with AntGetDocList; the adapter is pointed at it after each refetch, and
     * delete clicks index into it by row position.
     */
    private List<CAntThumbnail> docList = null;
    /**
     * Current document, kept as module type plus document id rather than a row so it survives list
     * refreshes; findCurrentDocIndex maps it back to a row.
     */
    private int currentModuleType = 0;
    private int currentDocId = 0;
    /**
     * Row of the current document in docList, or -1 when it is not in the list.
     */
    private int currentIndex = -1;
    /**
     * Row whose delete state is pending, or -1 for none; handlers reset it to -1 after acting on
     * it.
     */
    private int clickedIndex = -1;
    private TBConfMgr confMgr = null;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Display options per thumbnail kind: stub placeholders for documents, the white picture for
     * whiteboard pages, and the desktop sharing icon for module types 3 and 12 without a file;
     * each caches in memory only and decodes as RGB_565.
     */
    private DisplayImageOptions stubImageOptions;
    private DisplayImageOptions whiteImageOptions;
    private DisplayImageOptions desktopImageOptions;
    private LayoutInflater inflater = null;
    private ThumbnailSelectListener thumbnailListener = null;
    /**
     * Optional binder from the doc browse module; getView hands it each row's views after the
     * default binding.
     */
    private LayoutBinder thumbnailDecorator = null;
    /**
     * Optional callback from the doc browse module that receives the list title and the presenter
     * and delete state.
     */
    private ListCallback docController = null;
    /**
     * Owns the whiteboard close confirmation, which is shown and dismissed under id 18.
     */
    private DialogManager dialogManager = new DialogManager();
    private Logger logger = LoggerFactory.getLogger(ConfDataDocsView.class);

    /**
     * Row-level events raised by the adapter's click handlers; the constructor installs the
     * implementation used here.
     */
    public interface DocItemListener {
        boolean onItemLongClick(View view);

        void onItemClick(View view);

        void onDeleteClick(View view);
    }

    /**
     * Outward notifications to the host: the clicked document, an emptied list (state 2), and
     * delete mode changes.
     */
    public interface ThumbnailSelectListener {
        void onThumbnailClicked(byte moduleType, int docId, int pageId);

        void onStateChanged(int state);

        void onSyncInfo(TBSyncInfo syncInfo);

        void onDeleteModeChanged(boolean deleteMode);
    }

    /**
     * Binds docList rows to grid cells; per-row selection and delete icon visibility live in two
     * SparseBooleanArrays keyed by row position, where a missing key reads as false.
     */
    private class DocAdapter extends BaseAdapter {
        /**
         * Folder for whiteboard thumbnails that have no file path yet.
         */
        private String basePath = null;
        private DocItemListener itemListener;
        private FrameLayout.LayoutParams imageParams;
        private int pendingSelection = 0;
        private int lastPosition = 0;
        private RelativeLayout.LayoutParams itemParams;
        private List<CAntThumbnail> docs;
        private SparseBooleanArray selectedItems = new SparseBooleanArray();
        private SparseBooleanArray deleteVisibleItems = new SparseBooleanArray();

        /**
         * Cached child views of a cell, stored on the cell under the tb_tag_first tag so that
         * recycled cells skip findViewById.
         */
        private class ThumbnailViewHolder {
            ImageView deleteIcon;
            FrameLayout contentContainer;
            RelativeLayout iconContainer;
            ImageView thumbnailImage;
            TextView nameText;
            FrameLayout frameLayout;
        }

        /**
         * Both layout params are MATCH_PARENT (-1) in each direction and are shared by every cell.
         */
        public DocAdapter(List<CAntThumbnail> docs, String path) {
            this.basePath = path;
            this.docs = docs;
            this.itemParams = new RelativeLayout.LayoutParams(-1, -1);
            this.imageParams = new FrameLayout.LayoutParams(-1, -1);
        }

        /**
         * Replaces the row source only; callers follow with notifyDataSetChanged, and old marks
         * stay until the callers reset them.
         */
        public void setDocs(List<CAntThumbnail> list) {
            this.docs = list;
        }

        /**
         * Marks one row; a position of -1 stores a key that no row reads, so nothing is
         * highlighted.
         */
        public void selectItem(int i) {
            this.selectedItems.put(i, true);
        }

        public void setItemSelected(int i, boolean selected) {
            this.selectedItems.put(i, selected);
        }

        public void setDeleteVisible(int i, boolean visible) {
            this.deleteVisibleItems.put(i, visible);
        }

        /**
         * Covers positions 0 to size-1 of the current docs, so call it after setDocs; keys beyond
         * a shrunk list remain but are never read.
         */
        public void selectAll(boolean selected) {
            for (int i = 0; i < this.docs.size(); i++) {
                this.selectedItems.put(i, selected);
            }
        }

        public void setDeleteVisibleAll(boolean visible) {
            for (int i = 0; i < this.docs.size(); i++) {
                this.deleteVisibleItems.put(i, visible);
            }
        }

        /**
         * Used by release: once itemListener is null every click handler does nothing, since each
         * handler reads the listener at click time.
         */
        public void clearState() {
            this.selectedItems.clear();
            this.deleteVisibleItems.clear();
            this.itemListener = null;
            ConfDataDocsView.this.clickedIndex = -1;
        }

        public int getCount() {
            return this.docs.size();
        }

        /**
         * Rows are read from docs directly, so no item object is exposed; ids are plain positions.
         */
        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return (long) i;
        }

        public View getView(int i, View view, ViewGroup viewGroup) {
            ThumbnailViewHolder holder;
            // New cells are inflated and their children cached in a holder; recycled cells reuse
            // the holder from their tag.
            if (view == null) {
                view = ConfDataDocsView.this.inflater.inflate(layouts.tb_doc_browser_gridview_item, viewGroup, false);
                holder = new ThumbnailViewHolder();
                assert view != null;
                holder.thumbnailImage = (ImageView) view.findViewById(ids.image);
                holder.nameText = (TextView) view.findViewById(ids.name);
                holder.frameLayout = (FrameLayout) view.findViewById(ids.framelayout);
                holder.deleteIcon = (ImageView) view.findViewById(ids.iv_dell);
                holder.iconContainer = (RelativeLayout) view.findViewById(ids.iv_container);
                holder.contentContainer = (FrameLayout) view.findViewById(ids.content_container);
                view.setTag(ids.tb_tag_first, holder);
            } else {
                holder = (ThumbnailViewHolder) view.getTag(ids.tb_tag_first);
            }
            // Resets the image to a placeholder first so a recycled cell never shows the previous
            // row's thumbnail while loading; the choice follows the current document's module
            // type, not this row's.
            if (ConfDataDocsView.this.currentModuleType == 2) {
                holder.thumbnailImage.setImageResource(drawables.tb_white_picture);
            } else {
                holder.thumbnailImage.setImageResource(drawables.tb_ic_stub);
            }
            // The container's highlight comes from selectedItems for this position.
            holder.iconContainer.setSelected(this.selectedItems.get(i));
            holder.thumbnailImage.setLayoutParams(this.imageParams);
            holder.frameLayout.setLayoutParams(this.itemParams);
            CAntThumbnail thumbnail = this.docs.get(i);
            // Whiteboard pages without a path get one under basePath, written back into the
            // thumbnail so later binds reuse it; for module 2, doc 5, page 1 the path is
            // basePath/2_5_1_0.jpg.
            if (thumbnail.moduleType == 2 && TextUtils.isEmpty(thumbnail.filePath)) {
                thumbnail.filePath = this.basePath + File.separator + buildThumbnailFileName(thumbnail);
            }
            // Position and thumbnail are stored on the container so click handlers can recover the
            // row; onItemClick reads the thumbnail from tb_tag_second.
            holder.iconContainer.setTag(ids.tb_tag_first, Integer.valueOf(i));
            holder.iconContainer.setTag(ids.tb_tag_second, thumbnail);
            // 8 and 0 are View.GONE and View.VISIBLE; visibility is changed only when it differs.
            if (this.deleteVisibleItems.get(i)) {
                if (holder.deleteIcon.getVisibility() == 8) {
                    holder.deleteIcon.setVisibility(0);
                }
            } else if (holder.deleteIcon.getVisibility() == 0) {
                holder.deleteIcon.setVisibility(8);
            }
            if (!TextUtils.isEmpty(thumbnail.filePath)) {
                DisplayImageOptions options;
                ImageLoader loader = ConfDataDocsView.this.imageLoader;
                StringBuilder uri = new StringBuilder().append("file://").append(thumbnail.filePath);
                ImageView imageView = holder.thumbnailImage;
                if (thumbnail.moduleType == 2) {
                    options = ConfDataDocsView.this.whiteImageOptions;
                } else {
                    options = ConfDataDocsView.this.stubImageOptions;
                }
                loader.displayImage(uri.toString(), imageView, options, null, null);
            } else if (thumbnail.moduleType == 3 || thumbnail.moduleType == 12) {
                // sharing entries without a file path get the desktop sharing placeholder
                ConfDataDocsView.this.imageLoader.displayImage("file://" + thumbnail.filePath, holder.thumbnailImage, ConfDataDocsView.this.desktopImageOptions, null, null);
            }
            String name = thumbnail.name;
            // Module types 2, 3 and 12 show fixed labels. Type 3 picks desktop or app share by
            // byteShareType 0 or 1 and keeps the raw name for other values. Other module types
            // keep thumbnail.name.
            switch (thumbnail.moduleType) {
                case 2:
                    name = ConfDataDocsView.this.getResources().getString(tb.resource.TbResources.strings.tb_doc_bowser_doc_name_wbshare);
                    break;
                case 3:
                    if (thumbnail.byteShareType == 0) {
                        name = ConfDataDocsView.this.getResources().getString(tb.resource.TbResources.strings.tb_doc_bowser_doc_name_deskshare);
                        break;
                    } else if (1 == thumbnail.byteShareType) {
                        name = ConfDataDocsView.this.getResources().getString(tb.resource.TbResources.strings.tb_doc_bowser_doc_name_appshare);
                        break;
                    }
                    break;
                case 4:
                    // keep only the file name of the document path
                    int filterIndex = name.lastIndexOf("\\");
                    if (-1 == filterIndex) {
                        filterIndex = name.lastIndexOf("/");
                    }
                    // A backslash anywhere takes precedence over a slash: C:\docs\a.pdf gives
                    // a.pdf, and /sdcard/b.ppt gives b.ppt. A name with neither separator stays
                    // whole, because -1 + 1 is 0.
                    name = name.substring(filterIndex + 1, name.length());
                    break;
                case 12:
                    name = ConfDataDocsView.this.getResources().getString(tb.resource.TbResources.strings.tb_doc_bowser_doc_name_gpy);
                    break;
            }
            holder.nameText.setText(name);
            holder.deleteIcon.setTag(Integer.valueOf(i));
            // Listeners are recreated on every bind and look up itemListener when clicked, so a
            // listener set later, or cleared by clearState, takes effect without a rebind; the
            // delete icon's tag holds the row position that onDeleteClick reads.
            holder.deleteIcon.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    if (DocAdapter.this.itemListener != null) {
                        DocAdapter.this.itemListener.onDeleteClick(view);
                    }
                }
            });
            holder.iconContainer.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    if (DocAdapter.this.itemListener != null) {
                        DocAdapter.this.itemListener.onItemClick(view);
                    }
                }
            });
            holder.iconContainer.setOnLongClickListener(new OnLongClickListener() {
                public boolean onLongClick(View view) {
                    // Long clicks are consumed only for the presenter with a listener set;
                    // otherwise returning false leaves the event unhandled.
                    if (DocAdapter.this.itemListener == null || !ConfDataDocsView.this.confMgr.ConfIsSelfPresenter()) {
                        return false;
                    }
                    return DocAdapter.this.itemListener.onItemLongClick(view);
                }
            });
            // Runs after all default binding, so whatever the binder sets on these views is not
            // overwritten in this pass.
            if (ConfDataDocsView.this.thumbnailDecorator != null) {
                ConfDataDocsView.this.thumbnailDecorator.bindViews(view, holder.contentContainer, holder.iconContainer, holder.thumbnailImage, holder.nameText);
            }
            return view;
        }

        /**
         * Builds the whiteboard thumbnail name moduleType_docId_pageId_0.jpg, formatted with the
         * default locale.
         */
        private String buildThumbnailFileName(CAntThumbnail thumbnail) {
            return String.format(Locale.getDefault(), "%d_%d_%d_%d.%s", new Object[]{Integer.valueOf(thumbnail.moduleType), Integer.valueOf(thumbnail.docId), Integer.valueOf(thumbnail.pageId), Integer.valueOf(0), "jpg"});
        }

        public void setItemListener(DocItemListener docItemListener) {
            this.itemListener = docItemListener;
        }
    }

    /**
     * Order matters: the list and current index are fetched before the adapter is built, and the
     * image options are built before it is attached, since getView reads them. columnNum sets the
     * grid's column count. deleteMode is stored, but rows start with normal marking until
     * updateSelectionState runs.
     */
    public ConfDataDocsView(Context context, TBConfMgr confMgr, String wbPath, byte moduleType, int docId, int columnNum, boolean deleteMode) {
        super(context);
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.confMgr = confMgr;
        // Both callbacks come from the doc browse module, which must be a DataViewController;
        // either may be null, and each is checked before use.
        this.thumbnailDecorator = ((DataViewController) SdkManager.getInstance().getDocBrowseModule()).getViewCallback();
        this.docController = ((DataViewController) SdkManager.getInstance().getDocBrowseModule()).getListener();
        this.displayMetrics = context.getResources().getDisplayMetrics();
        this.currentModuleType = moduleType;
        this.currentDocId = docId;
        this.deleteMode = deleteMode;
        this.inflater.inflate(layouts.tb_doc_browser, this);
        this.docList = confMgr.AntGetDocList();
        this.currentIndex = findCurrentDocIndex();
        this.stubImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(drawables.tb_ic_stub).showImageForEmptyUri(drawables.tb_ic_empty).showImageOnFail(drawables.tb_ic_error).cacheInMemory(true).cacheOnDisk(false).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY).build();
        this.whiteImageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(drawables.tb_white_picture).showImageOnFail(drawables.tb_white_picture).cacheInMemory(true).cacheOnDisk(false).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY).build();
        this.desktopImageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(drawables.tb_ic_desktop_sharing).showImageOnFail(drawables.tb_ic_desktop_sharing).cacheInMemory(true).cacheOnDisk(false).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY).build();
        if (this.docController != null) {
            this.docController.onTitleChanged(getResources().getString(strings.tb_doc_list));
        }

        this.docGrid = (GridView) findViewById(ids.gridview);
        this.docGrid.setNumColumns(columnNum);
        this.adapter = new DocAdapter(this.docList, wbPath);
        // Starts with normal marking: only the current row is highlighted and no delete icon
        // shows.
        this.adapter.selectAll(false);
        this.adapter.setDeleteVisibleAll(false);
        this.adapter.selectItem(this.currentIndex);
        this.docGrid.setAdapter(this.adapter);
        this.adapter.setItemListener(new DocItemListener() {
            @Override
            public boolean onItemLongClick(View view) {
                // Long clicks are always consumed and do nothing else.
                return true;
            }

            @Override
            public void onItemClick(View view) {
                CAntThumbnail doc = (CAntThumbnail) view.getTag(ids.tb_tag_second);
                if (ConfDataDocsView.this.thumbnailListener != null) {
                    // The click reports the document's current page (curPageId), not the
                    // thumbnail's own pageId.
                    ConfDataDocsView.this.thumbnailListener.onThumbnailClicked((byte) doc.moduleType, doc.docId, doc.curPageId);
                }
                // When a row is recorded in clickedIndex, its highlight is dropped unless it is
                // the current document, every delete icon is hidden, and the record is cleared.
                if (ConfDataDocsView.this.clickedIndex != -1) {
                    if (ConfDataDocsView.this.clickedIndex != ConfDataDocsView.this.currentIndex) {
                        ConfDataDocsView.this.adapter.setItemSelected(ConfDataDocsView.this.clickedIndex, false);
                    }
                    ConfDataDocsView.this.adapter.setDeleteVisibleAll(false);
                    ConfDataDocsView.this.adapter.notifyDataSetChanged();
                    ConfDataDocsView.this.clickedIndex = -1;
                }
            }

            @Override
            public void onDeleteClick(View view) {
                // A second tap within the MiscUtils double-click window is ignored, so one delete
                // is not sent twice.
                if (MiscUtils.isDoubleClick()) {
                    ConfDataDocsView.this.logger.debug("onItemIvDelClickListener,isFastDoubleClick");
                    return;
                }
                // The row position comes from the delete icon's tag set in getView and indexes
                // docList, which is also the adapter's row source.
                int index = ((Integer) view.getTag()).intValue();
                final CAntThumbnail doc = ConfDataDocsView.this.docList.get(index);
                if (doc.moduleType != 2) {
                    if (doc != null) {
                        // Other documents are deleted at once through the conference manager,
                        // without confirmation.
                        ConfDataDocsView.this.confMgr.AntDelDocShare(doc.docId);
                        ConfDataDocsView.this.adapter.setDeleteVisible(ConfDataDocsView.this.clickedIndex, false);
                        ConfDataDocsView.this.clickedIndex = -1;
                    }
                } else {
                    // closing the whiteboard needs a confirmation dialog on the hosting activity
                    ViewGroup parent = (ViewGroup) ConfDataDocsView.this.getParent().getParent();
                    // Without a grandparent, or without an Activity behind it, the delete is only
                    // logged and nothing is removed.
                    if (parent == null) {
                        ConfDataDocsView.this.logger.error("onItemIvDelClickListener,  null == ( ViewGroup ) getParent().getParent()");
                    } else if (!Activity.class.isInstance(parent.getContext())) {
                        ConfDataDocsView.this.logger.error("onItemIvDelClickListener, !Activity.class.isInstance( parent.getContext() )");
                    } else {
                        // Cancel only dismisses the dialog; OK deletes the whiteboard and then
                        // dismisses dialog 18.
                        ConfDataDocsView.this.dialogManager.showDialogByRes(18, parent.getContext(), strings.tb_dlg_msg_query_close_wb, strings.tb_contentDescription, strings.tb_common_cancel, new OnClickListener() {
                            public void onClick(View view) {
                                ConfDataDocsView.this.dialogManager.dismissDialog(18);
                            }
                        }, strings.tb_common_ok, new OnClickListener() {
                            public void onClick(View view) {
                                ConfDataDocsView.this.deleteWhiteboardItem(doc);
                                ConfDataDocsView.this.dialogManager.dismissDialog(18);
                            }
                        });
                    }
                }
            }
        });
        // Scrolls to the current row; presenters then get their state pushed to docController.
        this.docGrid.setSelection(this.currentIndex);
        refreshIfPresenter();
    }

    /**
     * Deletes the whiteboard page first; only when that returns 0 is the whole whiteboard removed
     * and the pending delete row cleared. The second call's result is logged, not checked.
     */
    private void deleteWhiteboardItem(CAntThumbnail doc) {
        if (doc != null) {
            int result = this.confMgr.AntDelWhiteboardPage(doc.curPageId);
            if (result == 0) {
                result = this.confMgr.AntDelAllWhiteboard();
                this.logger.debug("onItemIvDelClickListener, AntDelAllWhiteboard, result: " + result);
                this.adapter.setDeleteVisible(this.clickedIndex, false);
                this.clickedIndex = -1;
            }
        }
    }

    /**
     * Call this last: afterwards confMgr and adapter are null, so toggleDeleteMode, reloadDocList,
     * updateSelectionState and updateCurrentDoc can no longer run; clearState runs first so that
     * pending clicks do nothing.
     */
    @TargetApi(16)
    public void release() {
        if (this.adapter != null) {
            this.adapter.clearState();
            this.adapter = null;
        }
        this.docList.clear();
        this.whiteImageOptions = null;
        this.stubImageOptions = null;
        this.confMgr = null;
        this.displayMetrics = null;
        this.clickedIndex = -1;
        this.inflater = null;
        this.thumbnailListener = null;
        this.thumbnailDecorator = null;
        this.deleteMode = false;
    }

    /**
     * Only the presenter may switch the delete mode; others' calls do nothing.
     */
    public void toggleDeleteMode() {
        if (this.confMgr.ConfIsSelfPresenter()) {
            this.deleteMode = !this.deleteMode;
            updateSelectionState();
        }
    }

    /**
     * Applies deleteMode to the marks: either all rows with delete icons, or only the current row.
     * The listener hears the mode even when it did not change.
     */
    public void updateSelectionState() {
        if (this.deleteMode) {
            this.adapter.selectAll(true);
            this.adapter.setDeleteVisibleAll(true);
            this.adapter.notifyDataSetChanged();
        } else {
            this.adapter.selectAll(false);
            this.adapter.setDeleteVisibleAll(false);
            this.adapter.selectItem(this.currentIndex);
            this.adapter.notifyDataSetChanged();
        }
        if (this.thumbnailListener != null) {
            this.thumbnailListener.onDeleteModeChanged(this.deleteMode);
        }
    }

    /**
     * Refetches the list and the current row, and resets the marks to normal even when deleteMode
     * is true; delete icons appear only after updateSelectionState. Presenters then get their
     * state reported with the new deleteMode.
     */
    public void reloadDocList(boolean deleteMode) {
        this.deleteMode = deleteMode;
        if (this.docController != null) {
            this.docController.onTitleChanged(getResources().getString(strings.tb_doc_list));
        }
        this.docList = this.confMgr.AntGetDocList();
        this.currentIndex = findCurrentDocIndex();
        this.adapter.setDocs(this.docList);
        this.adapter.selectAll(false);
        this.adapter.setDeleteVisibleAll(false);
        this.adapter.selectItem(this.currentIndex);
        this.adapter.notifyDataSetChanged();
        refreshIfPresenter();
    }

    /**
     * Both handlers return false after updating: selection sets the current document, and removal
     * may move it to a neighbouring row.
     */
    public boolean onDocSelected(int moduleType, int docId) {
        updateCurrentDoc(true, moduleType, docId);
        return false;
    }

    public boolean onDocRemoved(int moduleType, int docId) {
        updateCurrentDoc(false, moduleType, docId);
        return false;
    }

    /**
     * Only a background picture for page 1 refreshes the list; other pages are ignored. The
     * adapter is checked because it is null after release.
     */
    public boolean onBgPicUpdated(CAntBgPicInfo info, String picPath) {
        if (1 == info.nPageId) {
            this.docList = this.confMgr.AntGetDocList();
            if (!(this.adapter == null || this.docGrid == null)) {
                this.adapter.setDocs(this.docList);
                this.adapter.notifyDataSetChanged();
            }
        }
        return false;
    }

    /**
     * A cleared background picture needs no refresh here.
     */
    public boolean onBgPicCleared(CAntBgPicInfo info) {
        return false;
    }

    /**
     * Keeps the current document valid, then refetches the list and re-marks the rows.
     */
    public void updateCurrentDoc(boolean selected, int moduleType, int docId) {
        if (selected) {
            this.currentModuleType = moduleType;
            this.currentDocId = docId;
        } else {
            int count = this.docList.size();
            // The current document moves only when it is the one removed and another document
            // remains; with a single document nothing moves, and the refresh below reports state
            // 2.
            if (count > 1 && moduleType == this.currentModuleType && docId == this.currentDocId) {
                for (int docIndex = 0; docIndex < count; docIndex++) {
                    CAntThumbnail doc = this.docList.get(docIndex);
                    if (doc.moduleType == moduleType && doc.docId == docId) {
                        // the removed document is replaced by the next one, or by the previous one when it was last
                        if (docIndex == count - 1) {
                            this.currentModuleType = this.docList.get(docIndex - 1).moduleType;
                            this.currentDocId = this.docList.get(docIndex - 1).docId;
                        } else {
                            this.currentModuleType = this.docList.get(docIndex + 1).moduleType;
                            this.currentDocId = this.docList.get(docIndex + 1).docId;
                        }
                        break;
                    }
                }
            }
        }
        // The old list is emptied before the new one is fetched.
        if (this.docList != null) {
            this.docList.clear();
        }
        this.docList = this.confMgr.AntGetDocList();
        this.adapter.setDocs(this.docList);
        // An empty list sends state 2 to the listener and leaves the marks and scroll position
        // untouched.
        if (this.docList.size() <= 0) {
            if (this.thumbnailListener != null) {
                this.thumbnailListener.onStateChanged(2);
            }
        } else {
            // The current row is recomputed only while following the conference; otherwise
            // currentIndex keeps its old position, which may now point at a different document.
            if (this.confMgr.ConfGetFollowConference()) {
                this.currentIndex = findCurrentDocIndex();
            }
            if (this.adapter != null && this.docGrid != null) {
                // Delete mode re-marks every row; normal mode marks only the current row and
                // leaves the delete icon flags as they were.
                if (this.deleteMode) {
                    this.adapter.setDocs(this.docList);
                    this.adapter.selectAll(true);
                    this.adapter.setDeleteVisibleAll(true);
                    this.adapter.notifyDataSetChanged();
                } else {
                    this.adapter.setDocs(this.docList);
                    this.adapter.selectAll(false);
                    this.adapter.selectItem(this.currentIndex);
                    this.adapter.notifyDataSetChanged();
                }
            }
            this.docGrid.setSelection(this.currentIndex);
        }
    }

    /**
     * Leaves delete mode, then reports presenterMode to docController together with deleteMode,
     * which is now false.
     */
    public void syncPresenterState(boolean presenterMode) {
        resetDeleteMode();
        dispatchPresenterMode(presenterMode);
    }

    /**
     * Holds a single listener that replaces any earlier one; null stops the notifications.
     */
    public void setConfDataThumbailSelectedListenr(ThumbnailSelectListener selectListener) {
        this.thumbnailListener = selectListener;
    }

    /**
     * Non-presenters get no report here.
     */
    private void refreshIfPresenter() {
        if (this.confMgr.ConfIsSelfPresenter()) {
            dispatchPresenterMode(true);
        }
    }

    private void dispatchPresenterMode(boolean presenterMode) {
        if (this.docController != null) {
            this.docController.onDeleteStateChanged(presenterMode, this.deleteMode);
        }
    }

    /**
     * deleteMode is always cleared, but only for non-presenters are the marks redrawn and the
     * listener told; a presenter's rows keep their delete marks until the next refresh.
     */
    private void resetDeleteMode() {
        this.deleteMode = false;
        if (!this.confMgr.ConfIsSelfPresenter()) {
            this.deleteMode = false;
            updateSelectionState();
        }
    }

    /**
     * Returns the first row matching both module type and document id, or -1 when none matches,
     * which includes an empty list.
     */
    private int findCurrentDocIndex() {
        for (int i = 0; i < this.docList.size(); i++) {
            if (this.docList.get(i).moduleType == this.currentModuleType && this.docList.get(i).docId == this.currentDocId) {
                return i;
            }
        }
        return -1;
    }
}
