/*
 * Shows a grid of page thumbnails for one document, keyed by module type and document id, with the
 * page list fetched from the conference manager, and tracks which page is selected. The
 * constructor inflates the layout, fetches the pages, builds the adapter and marks the selected
 * tile. Conference events (page selected, page removed, background picture changed or updated)
 * refetch or edit pageList and then call refreshGrid, which maps selectedPageId back to a grid
 * position and pushes the list into the adapter. For module type 2, a presenter can toggle an edit
 * mode that selects every tile and shows its delete button. Tile clicks go out through the
 * selection listener, and title and toolbar state go out through the doc callback.
 */
package renmelio.core.ant.thumbnail.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.struct.TBSyncInfo;
import com.tb.conf.api.struct.ant.CAntBgPicInfo;
import com.tb.conf.api.struct.ant.CAntThumbnail;

import java.io.File;
import java.util.List;
import java.util.Locale;

import tb.resource.TbResources;
import renmelio.facade.SdkManager;
import renmelio.conf.callback.LayoutBinder;
import renmelio.conf.callback.ListCallback;
import renmelio.conf.DataViewController;

public class ConfDataPageView extends FrameLayout {
	private GridView gridView = null;
	private ThumbnailAdapter adapter = null;
	private DisplayMetrics displayMetrics = null;
	/**
	 * The page list last fetched from confMgr. After the constructor or refreshGrid the adapter
	 * holds this same list instance, so removePage's in-place removal is what the adapter draws.
	 */
	private List<CAntThumbnail> pageList = null;

	private byte moduleType = 0;
	private int docId = 0;
	/**
	 * Page id of the selected page. findCurrentPosition matches it against curPageId to get
	 * selectedPosition, which is -1 when nothing matches.
	 */
	private int selectedPageId = 0;
	private int selectedPosition = -1;
	/**
	 * Cleared back to -1 after a successful delete and by both release methods.
	 */
	private int lastClickedPosition = -1;

	private TBConfMgr confMgr = null;

	protected ImageLoader imageLoader = null;
	private LayoutInflater inflater = null;
	
	private ConfDataDocsView.ThumbnailSelectListener selectionListener = null;
	
	private DisplayImageOptions stubImageOptions;
	private DisplayImageOptions blankImageOptions;
	private LayoutBinder itemBinder = null;
	private ListCallback docCallback = null;
	
	/**
	 * True while every tile is selected and shows its delete button. toggleEditMode only flips it
	 * for a presenter on module type 2.
	 */
	private boolean editMode = false;
	
	public ConfDataPageView (Context context, TBConfMgr mgr, String thumbnail_cache_path, byte moduleType, int docID, int pageID , int columnNum,boolean EditMode) {
		super( context );
		this.imageLoader = ImageLoader.getInstance();

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		confMgr = mgr;

		// Both callbacks come from the doc browse module cast to DataViewController, so any other
		// module type throws ClassCastException here.
		itemBinder = ((DataViewController)SdkManager.getInstance().getDocBrowseModule()).getViewCallback();
		docCallback = ((DataViewController)SdkManager.getInstance().getDocBrowseModule()).getListener();
		displayMetrics = context.getResources().getDisplayMetrics();

		this.moduleType = moduleType;
		this.docId = docID;
		this.selectedPageId = pageID;
		this.editMode = EditMode;
		
		// The layout must be inflated into this view before the gridview id can be looked up
		// below.
		inflater.inflate(TbResources.layouts.tb_doc_browser, this);

		// Fetched before findCurrentPosition and the adapter are set up, since both read it.
		pageList = confMgr.AntGetPageList( moduleType, docID );

		// Options for tiles of other module types: a stub while loading, and separate drawables
		// for an empty URI and a failed load. Images are cached in memory only, and RGB_565 uses
		// two bytes per pixel.
		stubImageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(TbResources.drawables.tb_ic_stub)
		.showImageForEmptyUri(TbResources.drawables.tb_ic_empty)
		.showImageOnFail(TbResources.drawables.tb_ic_error)
		.cacheInMemory(true).cacheOnDisk(false).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new SimpleBitmapDisplayer())
		.imageScaleType(ImageScaleType.EXACTLY)
		.build();

		// Options for module type 2 tiles: a white picture for an empty URI or a failed load, and
		// no loading image.
		blankImageOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(TbResources.drawables.tb_white_picture)
		.showImageOnFail(TbResources.drawables.tb_white_picture)
		.cacheInMemory(true).cacheOnDisk(false).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new SimpleBitmapDisplayer())
		.imageScaleType(ImageScaleType.EXACTLY)
		.build();

		gridView = (GridView)findViewById(TbResources.ids.gridview);
		gridView.setNumColumns(columnNum);

		// May be -1 when selectedPageId is not in the list and the list does not hold exactly one
		// page.
		selectedPosition = findCurrentPosition();

		adapter = new ThumbnailAdapter(pageList, thumbnail_cache_path);
		// Resets both flag maps for every index of the new list, then marks only the selected
		// tile.
		adapter.clearSelectedStates();
		adapter.clearCheckedStates();
		adapter.selectItem(selectedPosition);

		gridView.setAdapter(adapter);

		adapter.setClickListener(new ThumbnailClickListener() {
			@Override
			public void onThumbnailClick(View v) {
				CAntThumbnail snapShot = (CAntThumbnail)v.getTag(TbResources.ids.tb_tag_second);
				openThumbnail(snapShot);
			}
			@Override
			public void onDeleteClick(View v){
				// The delete button's plain tag is the position that getView stored on it.
				int position = (Integer)v.getTag();
				CAntThumbnail snapShot = pageList.get(position);
				if(snapShot != null){
					// The page is deleted by curPageId, and a return of 0 counts as success. This
					// handler does not edit pageList.
					int ret = confMgr.AntDelWhiteboardPage(snapShot.curPageId);
					if(ret == 0){
						if(adapter != null){
							adapter.setChecked(lastClickedPosition, false);
							lastClickedPosition = -1;
						}
					}
				}
			}
		});

		gridView.setSelection(selectedPosition);
		refreshDocName();
	}

	/**
	 * Sends the toolbar's delete state first, then looks up this document's title and sends it.
	 */
	private void refreshDocName(){
		if( 2 == moduleType ) {// whiteboard share
			/**
			 * 只有主持人才需要确定编辑状态
			 * 主持人切换逻辑
			 */
			if(confMgr.ConfIsSelfPresenter()){//主持人
				notifyToolbar(true);
			}else{
				notifyToolbar(false);
			}
		}else {
			notifyToolbar(false);
		}

		List<CAntThumbnail> docList = confMgr.AntGetDocList();
		// Only the first entry matching both module type and document id is used. If none matches,
		// no title is sent.
		for( int i = 0; i < docList.size(); i++){
			CAntThumbnail item = docList.get(i);
			if(item.moduleType == moduleType){
				if(item.docId == docId ){
					String docName =item.name;

					switch(item.moduleType) {
					case 2:
						docName = this.getResources().getString(TbResources.strings.tb_doc_bowser_doc_name_wbshare);
						break;
					case 3:
						if(0 == item.byteShareType){
							docName = this.getResources().getString(TbResources.strings.tb_doc_bowser_doc_name_deskshare);
						}else if(1 == item.byteShareType){
							docName = this.getResources().getString(TbResources.strings.tb_doc_bowser_doc_name_appshare);
						}
						break;
					case 4:
						// keep only the file name of the document path
						int index = docName.lastIndexOf("\\");
						if(-1  == index ){
							index = docName.lastIndexOf("/");
						}
						docName = docName.substring(index+1,docName.length());
						break;
					case 12:
						docName = this.getResources().getString(TbResources.strings.tb_doc_bowser_doc_name_gpy);
						break;
					default:
						break;

					}

					docCallback.onTitleChanged(docName);
					break;
				}
			}
		}
	}

	/**
	 * Drops the adapter and all references. Any later call that reads pageList or the adapter,
	 * such as refreshGrid or applyEditMode, throws NullPointerException.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void release() {
		if (adapter != null) {
			// The adapter's release also resets lastClickedPosition and detaches its click
			// listener.
			adapter.release();
			adapter = null;
		}

		pageList.clear();
		displayMetrics = null;
		pageList = null;

		stubImageOptions = null;
		blankImageOptions = null;
		lastClickedPosition = -1;
		moduleType = 0;
		docId = 0;
		inflater = null;
		selectionListener = null;
		itemBinder = null;
		editMode = false;
	}

	//是否切换到编辑模式
	public void toggleEditMode(){
		if(moduleType == 2){// whiteboard share
			if(confMgr.ConfIsSelfPresenter()){//主持人
				editMode = !editMode;
				applyEditMode();
			}
		}
	}

	/**
	 * Entering edit mode selects and checks every tile. Leaving it clears both and reselects only
	 * selectedPosition. The listener then learns the new mode.
	 */
	public void applyEditMode(){
		if( 2 == moduleType ) {

			if( editMode ) {
				adapter.selectAll(true);
				adapter.checkAll(true);
				adapter.notifyDataSetChanged();
			} else {
				adapter.selectAll(false);
				adapter.checkAll(false);
				adapter.selectItem(selectedPosition);
				adapter.notifyDataSetChanged();
			}
			
			if(selectionListener != null) {
				selectionListener.onDeleteModeChanged(editMode);
			}
		}
	}

	/**
	 * Replaces the page list. Outside edit mode the checked states are cleared for the new list;
	 * refreshGrid only resets selection, not checked states.
	 */
	public void switchDocument( byte moduleType, int docID , int pageID , boolean EditMode) {
		this.moduleType = moduleType;
		this.docId = docID;
		this.selectedPageId = pageID;
		this.editMode = EditMode;

		// refreshGrid below passes this list to the adapter in both branches, so in edit mode only
		// the clearing of checked states is skipped, which keeps the delete buttons showing by
		// position.
		pageList = confMgr.AntGetPageList( this.moduleType, this.docId );
		if (adapter != null && !this.editMode) {
			adapter.setItems(pageList);
			adapter.clearCheckedStates();
		}
		
		refreshGrid();
		refreshDocName();
	}

	/**
	 * Always returns false, for any document.
	 */
	public boolean onDocEventIgnored( int moduleType, int docID ) {
		return false;
	}

	/**
	 * Reports state 2 only when the closed document is the one shown, and returns false either
	 * way.
	 */
	public boolean onDocClosed( int moduleType, int docID ) {
		if( moduleType == this.moduleType && docID == this.docId ) {
			
			if(selectionListener != null) {
				selectionListener.onStateChanged(2);
			}
		}

		return false;
	}

	public boolean onPageSelected( int moduleType, int docID, int pageID ) {
		// A page id of the document shown becomes the new selectedPageId.
		reloadPagesFor( moduleType == this.moduleType && docID == this.docId ? pageID : selectedPageId );
		return true;
	}

	public boolean onPageRemoved( int moduleType, int docID, int pageID ) {
		removePage( pageID );
		return false;
	}

	/**
	 * Refetches and redraws only when the picture info names the shown module and document.
	 * onBgPicUpdated below does the same.
	 */
	public boolean onBgPicChanged(CAntBgPicInfo ShareInfo, String strPicName) {

		if( ShareInfo.nModule == this.moduleType && ShareInfo.nDocId == this.docId ){
			pageList = confMgr.AntGetPageList( this.moduleType, this.docId );
			refreshGrid();
		}
		
		return false;
	}

	public boolean onBgPicUpdated(CAntBgPicInfo ShareInfo) {
		if( ShareInfo.nModule == this.moduleType && ShareInfo.nDocId == this.docId ){
			pageList = confMgr.AntGetPageList( this.moduleType, this.docId );
			refreshGrid();
		}
		
		return false;
	}

	/**
	 * Edit mode is dropped first if this client is no longer presenter. The toolbar gets the given
	 * flag only for module type 2.
	 */
	public void setPresenterMode(boolean isPresenterMode) {
		resetEditModeIfNotPresenter();
		if( 2 == moduleType ) {
			notifyToolbar(isPresenterMode);
		} else {
			notifyToolbar(false);
		}
	}

	public void setConfDataThumbnailSelectedListener( ConfDataDocsView.ThumbnailSelectListener listener ) {
		this.selectionListener = listener;
	}

	/**
	 * Sends two values: the flag passed in, and the view's own edit mode in the field of the same
	 * name.
	 */
	private void notifyToolbar(boolean editMode) {
		if(docCallback!=null)
		{
			docCallback.onDeleteStateChanged(editMode, this.editMode);
		}
	}

	private void resetEditModeIfNotPresenter() {
		if( !confMgr.ConfIsSelfPresenter() ) {
			editMode = false;
			applyEditMode();
		}
	}

	/**
	 * Recomputes selectedPosition from selectedPageId and rebuilds the adapter's selection.
	 * Checked states are left as they are.
	 */
	private void refreshGrid() {
		selectedPosition = findCurrentPosition();

		if(editMode) {
			if (adapter != null && gridView != null) {
				adapter.setItems(pageList);
				adapter.clearSelectedStates();
				adapter.selectItem(selectedPosition);
				// In edit mode this selects every tile, which overrides the single selectItem just
				// above.
				adapter.selectAll(true);
				adapter.notifyDataSetChanged();
			}
		}else{
			if (adapter != null && gridView != null) {
				adapter.setItems(pageList);
				adapter.clearSelectedStates();
				adapter.selectItem(selectedPosition);
				adapter.notifyDataSetChanged();
			}
		}

		// Called even when the adapter or grid check above failed, so gridView must not be null
		// here.
		gridView.setSelection(selectedPosition);
	}

	private void reloadPagesFor( int selectedPageID ) {
		this.selectedPageId = selectedPageID;
		pageList = confMgr.AntGetPageList( this.moduleType, this.docId );

		refreshGrid();
	}

	/**
	 * Example: with three pages, removing index 1 selects the page that moves into index 1.
	 * Removing index 2 (the last) selects the new last page at index 1. Removing the only page
	 * leaves nothing to select.
	 */
	private void removePage( int removedPageID ) {
		int size = pageList.size();
		for( int i = 0; i < size; i++ ) {
			CAntThumbnail thumbnail = pageList.get(i);
			if( thumbnail.pageId == removedPageID ) {
				// Locks the list instance that the adapter also holds, guarding against other code
				// that synchronizes on it.
				synchronized( pageList ) {
					pageList.remove( thumbnail );

					// select next page
					if( size - 1 == i ) {
						if( 0 != pageList.size() ) {
							// Removed pages are matched by pageId, but the selection is stored as
							// curPageId, which is the field findCurrentPosition compares.
							selectedPageId = pageList.get( i - 1 ).curPageId;
						}
					} else {
						selectedPageId = pageList.get( i ).curPageId;
					}

					if( 0 == pageList.size() ) {
						if( selectionListener != null ) {
							selectionListener.onStateChanged(2);
						}
						// With no pages left the listener gets state 2 and the grid is not
						// refreshed.
						return;
					}
				}
				// Stops after the first match. The loop bound was taken before removal, so
				// continuing could index past the shortened list.
				break;
			}

		}

		refreshGrid();
	}

	/**
	 * Sends the tapped page as sync info and then state 1. Nothing happens without a listener.
	 */
	private void openThumbnail( CAntThumbnail snapshot ) {
		if(selectionListener != null){
			TBSyncInfo activeInfo = new TBSyncInfo();
			activeInfo.nModuleType = moduleType;
			activeInfo.nDocId = docId;
			activeInfo.nPageId = snapshot.pageId;
			
			selectionListener.onSyncInfo(activeInfo);
			selectionListener.onStateChanged(1);
		}
	}

	/**
	 * A single-page list always maps to position 0, whatever its id. Otherwise the first page
	 * whose curPageId matches wins, and -1 means no match, which includes an empty list.
	 */
	private int findCurrentPosition() {
		if( 1 == pageList.size() ) {
			return 0;
		}

		for(int i = 0 ; i < pageList.size() ; i++ ) {
			if(pageList.get(i).curPageId == selectedPageId) {
				return i;
			}
		}

		return -1;
	}

	public interface ThumbnailClickListener{
		public void onThumbnailClick(View view);
		public void onDeleteClick(View view); 
	}

	/**
	 * Selection and delete-button flags are stored per position, not per page, so they must be
	 * cleared or reset whenever the list changes.
	 */
	private class ThumbnailAdapter extends BaseAdapter {
		private int m_viewNumber = 0;
		private int pageStart = 0;
		private SparseBooleanArray selectedStates = new SparseBooleanArray();
		private SparseBooleanArray deleteItemVisibleState = new SparseBooleanArray();
		private ThumbnailClickListener clickListener;
		private List<CAntThumbnail> items = null;
		private String cacheDir = null;
		private RelativeLayout.LayoutParams thumbImageLP;
		private FrameLayout.LayoutParams frameLayoutLP;

		@Override
		public int getCount () {
			return items.size();
		}

		@Override
		public Object getItem (int position) {
			// Returns null, so items are reached through view tags instead.
			return null;
		}

		@Override
		public long getItemId (int position) {
			return position;
		}

		public ThumbnailAdapter ( List<CAntThumbnail> thumbnailList, String thumbnailCacheDir ) {
			this.cacheDir = thumbnailCacheDir;
			this.items = thumbnailList;

			// -1 is MATCH_PARENT for both width and height.
			this.thumbImageLP = new RelativeLayout.LayoutParams(-1,-1);
			this.frameLayoutLP = new FrameLayout.LayoutParams(-1,-1);
		}

		public void setItems( List<CAntThumbnail> thumbnailList ) {
			items = thumbnailList;
		}

		/**
		 * Resets only the indices below the current list size. Flags stored for higher positions
		 * stay in the map.
		 */
		public void clearSelectedStates() {
			for( int i = 0; i < items.size(); i++ ) {
				selectedStates.put( i, false );
			}
		}
		public void clearCheckedStates() {
			for( int i = 0; i < items.size(); i++ ) {
				deleteItemVisibleState.put(i, false);
			}
		}
		/**
		 * A position of -1 is stored as key -1, which no tile ever reads.
		 */
		public void selectItem( int seletedPos ) {
			selectedStates.put( seletedPos, true );
		}

		public void setChecked ( int checkedPos, boolean selected ) {
			deleteItemVisibleState.put ( checkedPos, selected );
		}

		public void selectAll (boolean checked) {
			for( int i = 0; i < items.size(); i++ ) {
				selectedStates.put( i, checked );
			}
		}

		public void checkAll (boolean checked) {
			for( int i = 0; i < items.size(); i++ ) {
				deleteItemVisibleState.put(i, checked);
			}
		}

		public void release () {
			selectedStates.clear();
			deleteItemVisibleState.clear();
			clickListener = null;
			lastClickedPosition = -1;
		}

		@Override
		public View getView (final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;

			// The holder is kept under tb_tag_first on the row view. thumbContainer reuses the
			// same key for its position, which causes no clash because the keys sit on different
			// views.
			if (convertView == null) {
				convertView = inflater.inflate( TbResources.layouts.tb_doc_browser_gridview_item, parent, false );
				viewHolder = new ViewHolder();
				assert convertView != null;
				viewHolder.thumbImage = (ImageView)convertView.findViewById( TbResources.ids.image );
				viewHolder.nameText = (TextView)convertView.findViewById( TbResources.ids.name );
				viewHolder.frameLayout = (FrameLayout)convertView.findViewById( TbResources.ids.framelayout );
				viewHolder.deleteButton = (ImageView) convertView.findViewById(TbResources.ids.iv_dell);
				viewHolder.thumbContainer = (RelativeLayout)convertView.findViewById(TbResources.ids.iv_container);
				viewHolder.contentContainer = (FrameLayout)convertView.findViewById(TbResources.ids.content_container);

				convertView.setTag( TbResources.ids.tb_tag_first, viewHolder );
			} else {
				viewHolder = (ViewHolder)convertView.getTag(TbResources.ids.tb_tag_first);
			}

			// A recycled row still shows its previous bitmap, so the placeholder is reset before
			// loading.
			if( moduleType == 2 ) {
				viewHolder.thumbImage.setImageResource(TbResources.drawables.tb_white_picture);
			} else {
				viewHolder.thumbImage.setImageResource(TbResources.drawables.tb_ic_stub);
			}

			viewHolder.thumbContainer.setSelected( selectedStates.get(position) );
			viewHolder.thumbImage.setLayoutParams(frameLayoutLP);
			viewHolder.frameLayout.setLayoutParams(thumbImageLP);
			CAntThumbnail curItem = items.get(position);
			// Module type 2 pages with no file path get a cache path, written back into the item
			// so later binds reuse it. Example: doc 5, page 3 gives "<cacheDir>/2_5_3_0.jpg".
			if(curItem.moduleType == 2 && TextUtils.isEmpty(curItem.filePath)) {
				curItem.filePath = this.cacheDir + File.separator + buildFilePath(curItem);
			}
			viewHolder.thumbContainer.setTag(TbResources.ids.tb_tag_first, position);
			viewHolder.thumbContainer.setTag(TbResources.ids.tb_tag_second, curItem);

			// Visibility is changed only when it differs from the flag, so a row keeps no stale
			// delete button after recycling.
			if (deleteItemVisibleState.get(position)) {
				if (viewHolder.deleteButton.getVisibility() == View.GONE) {
					viewHolder.deleteButton.setVisibility(View.VISIBLE);
				}
			} else {
				if (viewHolder.deleteButton.getVisibility() == View.VISIBLE) {
					viewHolder.deleteButton.setVisibility(View.GONE);
				}
			}

			if( !TextUtils.isEmpty( curItem.filePath) ) {
				imageLoader.displayImage(("file://" + curItem.filePath), viewHolder.thumbImage, curItem.moduleType == 2 ? blankImageOptions : stubImageOptions, null, null);
			} else if( curItem.moduleType == 3 ) {
				viewHolder.thumbImage.setImageResource( TbResources.drawables.tb_ic_desktop_sharing );
			}

			String tempName = curItem.name;
			if(curItem.moduleType == 2) {
				// Module type 2 tiles are labelled by their 1-based position, not by the item's
				// name.
				viewHolder.nameText.setText("" + (position + 1));
			} else {
				viewHolder.nameText.setText(tempName);
			}
			viewHolder.deleteButton.setTag(position);
			// Listeners are rebuilt on each bind. clickListener is read at click time, so after
			// release clicks do nothing.
			viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						clickListener.onDeleteClick(v);
					}
				}
			});
			viewHolder.thumbContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(clickListener != null){
						clickListener.onThumbnailClick(v);
					}
				}
			});

			// Runs last, so the binder can override any view state set above.
			if( itemBinder != null ) {
				itemBinder.bindViews( convertView, viewHolder.contentContainer, viewHolder.thumbContainer, viewHolder.thumbImage, viewHolder.nameText );
			}

			return  convertView;
		}

		public void setClickListener( ThumbnailClickListener listener ) {
			clickListener = listener;
		}

		private class ViewHolder {
			RelativeLayout thumbContainer;
			ImageView thumbImage;
			TextView nameText;
			FrameLayout frameLayout;
			ImageView deleteButton;
			FrameLayout contentContainer;
		}

		private String buildFilePath( CAntThumbnail item ) {
			// Because %d follows the default locale, that locale decides which digit characters
			// end up in the file name.
			return String.format(Locale.getDefault(), "%d_%d_%d_%d.%s", item.moduleType, item.docId, item.pageId, 0, "jpg" );
		}	

	}

}
