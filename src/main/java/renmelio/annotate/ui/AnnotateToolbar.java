/*
 * Builds and manages annotation tool buttons as TextViews: getItemViews creates, reuses or drops
 * each button according to option flags and returns them in a fixed order, and the other methods
 * keep their selected and enabled states consistent. A click goes first to the ToolbarListener,
 * then updates local selection, then goes to the ViewCallback. Colour indices 1 to 5 map to
 * colours and matching button backgrounds, and the mode setters send integer flag values to the
 * ViewCallback. Document and background-picture events refresh whether the browse button is
 * enabled. Button state methods skip any button that an earlier getItemViews call has not created.
 */
package renmelio.annotate.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.struct.ant.CAntBgPicInfo;

import java.util.ArrayList;
import java.util.List;

import tb.resource.TbResources;
import renmelio.conf.callback.ViewCallback;
import renmelio.conf.view.ListProvider;
import renmelio.core.ant.callback.AntBgPicCallback;
import renmelio.core.ant.module.AntToolbarItemConfig;

public class AnnotateToolbar implements 	View.OnClickListener,
										ListProvider, AntBgPicCallback{
	/**
	 * Receives every clicked view before local selection changes, the colour for indices 1 to 5,
	 * and widths 1 or 2.
	 */
	public interface ToolbarListener{
		public void onViewClicked(View view);
		public void onColorChanged(int color);
		public void onWidthChanged(int width);
		
	}
	
	private ToolbarListener						listener = null;
	private TextView 							penButton = null;
	private TextView 							penStyleButton = null;
	private TextView 							eraserButton = null;
	private TextView 							arrowButton = null;
	private TextView 							clearButton = null;
	private TextView 							browseDocButton = null;
	
	
	private Context 							context = null;
	/**
	 * Set through setViewCallback; receives the mode flag values, and receives clicks after local
	 * selection has been updated.
	 */
	private ViewCallback 						actionListener = null;
	/**
	 * Reused list: getItemViews clears and refills this same instance and returns it, so a list a
	 * caller holds changes on the next getItemViews or clearButtons call.
	 */
	private List<TextView> 						items = new ArrayList<TextView>();
	
	/**
	 * Source of the document count for the browse button; once destroy clears it, the browse state
	 * is no longer updated.
	 */
	private TBConfMgr							confMgr = null;
	
	public AnnotateToolbar(Context c, TBConfMgr conf) {
		this.context = c;
		this.confMgr = conf;
	}


	public void onAttach(){
		
	}
	
	/**
	 * Drops all buttons and empties the item list, so the next getItemViews builds fresh buttons
	 * with their default backgrounds.
	 */
	public void reset(){
		this.clearButtons();
	}
	
	/**
	 * After this, the context and both callbacks are gone, and button state methods and browse
	 * updates do nothing because no button or confMgr remains.
	 */
	public void destroy(){
		this.reset();
		this.listener = null;
		this.context = null;
		this.actionListener = null;
		this.confMgr = null;
	}
	
	
	/**
	 * Every tool touched here is also deselected. Because the pen is deselected before
	 * syncPenStyleState runs, the style button ends up disabled even when enabled is true. The
	 * browse button is left as it is.
	 */
	public void setToolsEnabled(boolean enabled){
		if(penButton != null) {
			if(enabled) {
				penButton.setEnabled(true);
			}
			else {
				penButton.setEnabled(false);
			}
			penButton.setSelected(false);
		}

		this.syncPenStyleState();
		
		if(eraserButton != null) {
			if(enabled) {
				eraserButton.setEnabled(true);
			}
			else {
				eraserButton.setEnabled(false);
			}
			eraserButton.setSelected(false);
		}

		if(arrowButton != null) {
			if(enabled) {
				arrowButton.setEnabled(true);
			}
			else {
				arrowButton.setEnabled(false);
			}
			arrowButton.setSelected(false);
		}

		if(clearButton != null) {
			if(enabled) {
				clearButton.setEnabled(true);
			}
			else {
				clearButton.setEnabled(false);
			}
			clearButton.setSelected(false);
		}
	}
	
	/**
	 * The style button is usable only while the pen is selected and is left unselected either way,
	 * so this must run after any change to the pen's selection.
	 */
	private void syncPenStyleState()
    {
		if(penButton != null && penStyleButton != null) {
	        if(penButton.isSelected()) {
	        	penStyleButton.setEnabled(true);
	        	penStyleButton.setSelected(false);
	        }
	        else {
	        	penStyleButton.setEnabled(false);
	        	penStyleButton.setSelected(false);
	        }
		}
    }
	
	public void setPenEnabled(boolean enabled){
		if(penButton != null) {
			penButton.setEnabled(enabled);
		}
	}
	
	/**
	 * Only the arrow is deselected; pen, eraser and style keep their state.
	 */
	public void resetSelection(){
		this.deselectArrow();
	}
	
	/**
	 * Base value is 5 when display is true and 9 otherwise; buildToolFlags then adds one bit, so
	 * true gives 5 | 0x10 = 21 and false gives 9 | 0x20 = 41. Nothing is sent without a
	 * ViewCallback.
	 */
	public void setPenMode(boolean display){
		if (actionListener != null) {
			int toolsFlags = 0;
			if (display) {
				toolsFlags = 5;
			}
			else {
				toolsFlags = 9;
			}
			
			toolsFlags = buildToolFlags(display, toolsFlags);
			
			actionListener.onToolbarStatus(toolsFlags);
		}
	}
	
	/**
	 * Same scheme with base 10: 26 when display is true, 42 otherwise.
	 */
	public void setBrushMode(boolean display){
		if (actionListener!=null) {
			int flag = 10;
			flag = buildToolFlags(display, flag);
			actionListener.onToolbarStatus(flag);
		}
	}
	
	/**
	 * Same scheme with base 8: 24 when display is true, 40 otherwise.
	 */
	public void setEraserMode(boolean display){
		if (actionListener!=null) {
			int flag = 8;
			flag = buildToolFlags(display, flag);
			actionListener.onToolbarStatus(flag);
		}
	}
	
	/**
	 * Same scheme with base 4: 20 when display is true, 36 otherwise.
	 */
	public void setTextMode(boolean display){
		if (actionListener!=null) {
			int flag = 4;
			flag = buildToolFlags(display, flag);
			actionListener.onToolbarStatus(flag);
		}
	}
	
	/**
	 * Sets 0x10 when display is true and 0x20 otherwise; bits already in flag are kept, so the
	 * base value passes through unchanged apart from that bit.
	 */
	private int buildToolFlags(boolean display,int flag){
		if (display)
        {
            flag |= 0x10;
        }
        else
        {
            flag |= 0x20;
        }
		
		return flag;
	}
	
	public void setListener(ToolbarListener lsn){
		this.listener = lsn;
	}
	
	@Override
	public List<TextView> getItemViews(int opts) {
		items.clear();
		
		if(AntToolbarItemConfig.isNeedCreateItemPen(opts)) {
			if(penButton == null) {
				penButton = new TextView(context);
			
				penButton.setId(TbResources.ids.tb_item_id_pen);
				penButton.setOnClickListener(this);
				penButton.setBackgroundResource(TbResources.drawables.tb_annotate_pen_red_bg);
			}
			items.add(penButton);
		}
		else {
			if(penButton != null) {
				penButton.setOnClickListener(null);
				penButton = null;
			}
		}
		if(AntToolbarItemConfig.isNeedCreateItemPenset(opts)) {
			if(penStyleButton == null) {
				penStyleButton = new TextView(context);
			
				penStyleButton.setId(TbResources.ids.tb_item_id_penset);
				penStyleButton.setOnClickListener(this);
				penStyleButton.setBackgroundResource(TbResources.drawables.tb_annotate_style_red_bg);
			}
			items.add(penStyleButton);
		}
		else {
			if(penStyleButton != null) {
				penStyleButton.setOnClickListener(null);
				penStyleButton = null;
			}
		}
		if(AntToolbarItemConfig.isNeedCreateItemRubber(opts)) {
			if(eraserButton == null) {
				eraserButton = new TextView(context);
			
				eraserButton.setId(TbResources.ids.tb_item_id_rubber);
				eraserButton.setOnClickListener(this);
				eraserButton.setBackgroundResource(TbResources.drawables.tb_annotate_eraser_bg);
			}
			items.add(eraserButton);
		}
		else {
			if(eraserButton != null) {
				eraserButton.setOnClickListener(null);
				eraserButton = null;
			}
		}
		if(AntToolbarItemConfig.isNeedCreateItemArrow(opts)) {
			if(arrowButton == null) {
				arrowButton = new TextView(context);
			
				arrowButton.setId(TbResources.ids.tb_item_id_arrow);
				arrowButton.setOnClickListener(this);
				arrowButton.setBackgroundResource(TbResources.drawables.tb_annotate_arrow);
			}
			items.add(arrowButton);
		}
		else {
			if(arrowButton != null) {
				arrowButton.setOnClickListener(null);
				arrowButton = null;
			}
		}
		if(AntToolbarItemConfig.isNeedCreateItemClearScreen(opts)) {
			if(clearButton == null) {
				clearButton = new TextView(context);
			
				clearButton.setId(TbResources.ids.tb_item_id_clear_screen);
				clearButton.setOnClickListener(this);
				clearButton.setBackgroundResource(TbResources.drawables.tb_annotate_clear_screen);
			}
			items.add(clearButton);
		}
		else {
			if(clearButton != null) {
				clearButton.setOnClickListener(null);
				clearButton = null;
			}
		}
		if(AntToolbarItemConfig.isNeedCreateItemBrowseDocs(opts)) {
			if(browseDocButton == null) {
				browseDocButton = new TextView(context);
			
				browseDocButton.setId(TbResources.ids.tb_item_id_browse_doc);
				browseDocButton.setOnClickListener(this);
				browseDocButton.setBackgroundResource(TbResources.drawables.tb_annotate_browse_docs);
			}
			items.add(browseDocButton);
		}
		else {
			if(browseDocButton != null) {
				browseDocButton.setOnClickListener(null);
				browseDocButton = null;
			}
		}
		
		// Runs after the rebuild so a newly created browse button takes its enabled state from the
		// current document count at once.
		updateBrowseEnabled();
		return items;
	}
	
	/**
	 * Enabled only for a count above zero: 0 documents disables the button, 3 enables it. Without
	 * the button or confMgr nothing happens.
	 */
	private void updateBrowseEnabled() {
		if(browseDocButton != null && confMgr != null) {
			if(confMgr.AntGetDocCount() > 0) {
				browseDocButton.setEnabled(true);
			}
			else {
				browseDocButton.setEnabled(false);
			}
		}
	}
	
	/**
	 * Each button's click listener is removed before it is dropped, so a view still shown
	 * elsewhere no longer calls back into this object.
	 */
	public void clearButtons() {
		if(penButton != null) {
			penButton.setOnClickListener(null);
			penButton = null;
		}
		if(penStyleButton != null) {
			penStyleButton.setOnClickListener(null);
			penStyleButton = null;
		}
		if(eraserButton != null) {
			eraserButton.setOnClickListener(null);
			eraserButton = null;
		}
		if(arrowButton != null) {
			arrowButton.setOnClickListener(null);
			arrowButton = null;
		}
		if(clearButton != null) {
			clearButton.setOnClickListener(null);
			clearButton = null;
		}
		if(browseDocButton != null) {
			browseDocButton.setOnClickListener(null);
			browseDocButton = null;
		}
		
		items.clear();
	}
	
	/**
	 * The listener is told the colour first, then the style and pen backgrounds are repainted; an
	 * index outside 1 to 5 changes nothing.
	 */
	@Override
	public void setStrokeColor(int index) {
		this.applyPenColor(index);
		this.applyColors(index);
	}

	@Override
	public void setStrokeWidth(int index) {
		// Only indices 1 and 2 are forwarded, each as the same number; other values, or a missing
		// listener, are ignored.
		if(listener != null) {
			if(index == 1) {
				listener.onWidthChanged(1);
			}
			else if(index == 2) {
				listener.onWidthChanged(2);
			}
		}
	}

	@Override
	public int getStrokeColor(int index) {
		// White is the fallback for any index outside 1 to 5, such as 0 or 6; index 3, for
		// example, gives black.
		int colorRes = Color.WHITE;
		switch(index){
		case 1:
			colorRes = Color.RED;
			break;
		case 2:
			colorRes = Color.BLUE;
			break;
		case 3:
			colorRes = Color.BLACK;
			break;
		case 4:
			colorRes = Color.YELLOW;
			break;
		case 5:
			colorRes = Color.GREEN;
			break;

		}
		return colorRes;
	}

	@Override
	public void setViewCallback(ViewCallback cb) {
		this.actionListener = cb;
	}
	
	/**
	 * The style button's enabled state follows the new pen state through syncPenStyleState.
	 */
	public void setPenSelected(boolean select){
		if(penButton != null) {
			penButton.setSelected(select);
		}
		
		this.syncPenStyleState();
	}

	@Override
	public void onClick(View view) {
		if(listener != null) {
			listener.onViewClicked(view);
		}
		
		this.onToolClicked(view);

		if (actionListener != null) {
			actionListener.onViewClicked(view);
		}
	}
	
	
	//本地笔的状态处理
	private void onToolClicked(View view) {

		// The pen clears eraser, clear and arrow, then toggles itself; a second pen click
		// therefore deselects it and, through syncPenStyleState, disables the style button.
		if (view.getId() == TbResources.ids.tb_item_id_pen){

			this.deselectEraser();
			this.deselectClear();
			this.deselectArrow();
			if (view.isSelected()) {
				view.setSelected(false);
			}
			else {
				view.setSelected(true);
			}

			this.syncPenStyleState();
		}
		else if (view.getId() == TbResources.ids.tb_item_id_rubber) {//橡皮是否被选择
			// The rubber disables the style button and clears pen and arrow before its own toggle.
			disableStyleButton();
			this.deselectPen();
			this.deselectArrow();
			// deselectClear leaves the rubber alone, so the rubber's own toggle below still decides
			// its state.
			this.deselectClear();
			if (view.isSelected()) {
				view.setSelected(false);
			}
			else {
				view.setSelected(true);
			}
		}
		else if (view.getId() == TbResources.ids.tb_item_id_penset) {
			
			// Pen style only toggles itself; every other tool keeps its state.
			if(view.isSelected()) {
				view.setSelected(false);
			}
			else {
				view.setSelected(true);
			}

		}
		else if (view.getId() == TbResources.ids.tb_item_id_clear_screen) {
		}
		else if (view.getId() == TbResources.ids.tb_item_id_arrow) {

			// The arrow toggles itself, then resetTools clears eraser and pen and disables style,
			// whether or not the arrow ended up selected.
			if (view.isSelected()) {
				view.setSelected(false);
			}
			else {
				view.setSelected(true);
			}
			this.resetTools();

		}
		else if (view.getId() == TbResources.ids.tb_item_id_browse_doc) {
		}

	}
		
	private void deselectEraser() {
		if(eraserButton != null) {
			eraserButton.setSelected(false);
		}
	}
	
	private void deselectPen() {
		if(penButton != null) {
			penButton.setSelected(false);
		}
	}
	
	private void disableStyleButton() {
		if(penStyleButton != null) {
			penStyleButton.setEnabled(false);
			penStyleButton.setSelected(false);
		}
	}

	private void deselectArrow() {
		if(arrowButton != null) {
			arrowButton.setSelected(false);
		}
	}
	
	private void deselectClear() {
		if(clearButton != null) {
			clearButton.setSelected(false);
		}
	}
	
	/**
	 * Arrow and clear screen are left untouched here.
	 */
	public void resetTools(){
		
		this.deselectEraser();
		this.deselectPen();
		this.disableStyleButton();
	}

	/**
	 * Uses the same index to colour mapping as getStrokeColor, but sends nothing for indices
	 * outside 1 to 5 instead of white.
	 */
	private void applyPenColor(int index) {
        if (listener != null) {
        	switch (index) {
    		case 1:
    			listener.onColorChanged(Color.RED);
    			break;
    		case 2:
    			listener.onColorChanged(Color.BLUE);
    			break;
    		case 3:
    			listener.onColorChanged(Color.BLACK);
    			break;
    		case 4:
    			listener.onColorChanged(Color.YELLOW);
    			break;
    		case 5:
    			listener.onColorChanged(Color.GREEN);
    			break;

    		}
		}

    }
	
	/**
	 * The style background is set before the pen background; each step skips a button that
	 * getItemViews has not created.
	 */
	private void applyColors(int index) {
		applyStyleBackground(index);
		applyPenBackground(index);
    }
	
	private void applyPenBackground(int index) {
		if (penButton != null) {
        	switch (index) {
    		case 1:
    			penButton.setBackgroundResource(TbResources.drawables.tb_annotate_pen_red_bg);
    			break;
    		case 2:
    			penButton.setBackgroundResource(TbResources.drawables.tb_annotate_pen_blue_bg);
    			break;
    		case 3:
    			penButton.setBackgroundResource(TbResources.drawables.tb_annotate_pen_black_bg);
    			break;
    		case 4:
    			penButton.setBackgroundResource(TbResources.drawables.tb_annotate_pen_yellow_bg);
    			break;
    		case 5:
    			penButton.setBackgroundResource(TbResources.drawables.tb_annotate_pen_green_bg);
    			break;

    		}
		}
	}
	
	private void applyStyleBackground(int index) {
		if (penStyleButton != null) {
        	switch (index) {
    		case 1:
    			penStyleButton.setBackgroundResource(TbResources.drawables.tb_annotate_style_red_bg);
    			break;
    		case 2:
    			penStyleButton.setBackgroundResource(TbResources.drawables.tb_annotate_style_blue_bg);
    			break;
    		case 3:
    			penStyleButton.setBackgroundResource(TbResources.drawables.tb_annotate_style_black_bg);
    			break;
    		case 4:
    			penStyleButton.setBackgroundResource(TbResources.drawables.tb_annotate_style_yellow_bg);
    			break;
    		case 5:
    			penStyleButton.setBackgroundResource(TbResources.drawables.tb_annotate_style_green_bg);
    			break;

    		}
		}
	}

	/**
	 * Each document and background-picture callback here only refreshes the browse button's
	 * enabled state and returns false.
	 */
	@Override
	public boolean onDocSelected(int index, int actionindex) {
		this.updateBrowseEnabled();
		return false;
	}


	@Override
	public boolean onDocRemoved(int removeindex, int selectindex) {
		this.updateBrowseEnabled();
		return false;
	}


	@Override
	public boolean onDocSelectedWithPage(int docid, int pageid, int index) {
		this.updateBrowseEnabled();
		return false;
	}


	@Override
	public boolean onDocRemovedWithPage(int docid, int pageid, int index) {
		this.updateBrowseEnabled();
		return false;
	}


	@Override
	public boolean onBgPicUpdated(CAntBgPicInfo bgpic, String url) {
		this.updateBrowseEnabled();
		return false;
	}


	@Override
	public boolean onBgPicCleared(CAntBgPicInfo bgpic) {
		this.updateBrowseEnabled();
		return false;
	}

}
