/*
 * Builds the annotation toolbar's six TextView items (pen, pen style, rubber, arrow, clear screen,
 * browse docs) and keeps their enabled and selected states consistent. createItems rebuilds the
 * shared item list from a flag, reusing views that already exist and dropping unwanted ones. A
 * click goes first to the pen attribute callback, then through _panelState, which toggles
 * selection and clears conflicting items, and finally to the toolbar listener. Color codes 1 to 5
 * map both to a Color constant and to matching background drawables. The show, hide, open and
 * close calls send a status bit mask to the listener, and document-change events re-check whether
 * browse docs is enabled.
 */
package renmelio.sdk.impl.ant;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.struct.ant.CAntBgPicInfo;

import java.util.ArrayList;
import java.util.List;

import tb.tbconfsdk.R;

import renmelio.core.ant.listener.IAntDocChangedListener;
import renmelio.core.ant.module.AntToolbarItemConfig;
import renmelio.sdk.interfacekit.ITBUIAntToolbarModuleKit;
import renmelio.sdk.listener.ITBUIAntToolbarModuleKitListener;

public class TBUIAntToolbarModuleKitImpl
        implements ITBUIAntToolbarModuleKit, View.OnClickListener, IAntDocChangedListener {

    /**
     * Receives pen changes made through the toolbar. setPenWidth only ever gets 1 or 2 here, and
     * setPenColor only gets the five colors mapped in _setPenColor.
     */
    public interface IPenAttributeOption {
        /*
        * 点击面板的布局
         */
        void panelClick(View v);

        /*
        * 设置画笔颜色
         */
        void setPenColor(int penColor);

        /*
        * 设置画笔宽度
         */

        void setPenWidth(int penWidthType);
    }

    /**
     * The list that createItems returns. The same instance is cleared and refilled on every call,
     * so a caller holding it sees later rebuilds, and items always come in the order pen, pen
     * style, rubber, arrow, clear screen, browse docs.
     */
    private List<TextView> mMenuItemList = new ArrayList();
    private IPenAttributeOption mIPenAttributeOption = null;
    /**
     * Each item field is null while the last createItems flag left that item out, or after
     * destroyItems, so every helper null-checks it first.
     */
    private TextView mItemPen = null;
    private TextView mItemPenset = null;
    private TextView mItemRubber = null;
    private TextView mItemArrow = null;
    private TextView mItemClearScreen = null;
    private TextView mItemBrowseDocs = null;
    private Context mContext = null;
    private ITBUIAntToolbarModuleKitListener mAnnotateBarModuleKitListener = null;
    /**
     * Used only to read the document count that decides whether browse docs is enabled.
     */
    private TBConfMgr mTbConfMgr = null;

    public TBUIAntToolbarModuleKitImpl(Context context, TBConfMgr tbConfMgr) {
        mContext = context;
        mTbConfMgr = tbConfMgr;
    }

    /**
     * For each item, when the flag wants it, an existing view is reused with its current
     * background and state, otherwise a new one is built with its id, this click listener and a
     * default background (red for pen and pen style). When the flag does not want it, the listener
     * is detached and the reference dropped.
     */
    @Override
    public List<TextView> createItems(int antToolbarItemFlag)
    {
        // Cleared first so repeated calls don't append duplicate views to the returned list.
        mMenuItemList.clear();
        //! 画笔
        if(AntToolbarItemConfig.isNeedCreateItemPen(antToolbarItemFlag))
        {
            if(mItemPen == null)
            {
                mItemPen = new TextView(mContext);
                mItemPen.setId(R.id.tb_item_id_pen);
                mItemPen.setOnClickListener(this);
                mItemPen.setBackgroundResource(R.drawable.tb_annotate_pen_red_bg);
            }
            mMenuItemList.add(mItemPen);
        }
        else
        {
            // Detaching the listener stops a dropped view that is still on screen from calling
            // back into this object.
            if(mItemPen != null)
            {
                mItemPen.setOnClickListener(null);
                mItemPen = null;
            }
        }
        //! 笔触
        if(AntToolbarItemConfig.isNeedCreateItemPenset(antToolbarItemFlag))
        {
            if(mItemPenset == null)
            {
                mItemPenset = new TextView(mContext);
                mItemPenset.setId(R.id.tb_item_id_penset);
                mItemPenset.setOnClickListener(this);
                mItemPenset.setBackgroundResource(R.drawable.tb_annotate_style_red_bg);
            }
            mMenuItemList.add(mItemPenset);
        }
        else
        {
            if(mItemPenset != null)
            {
                mItemPenset.setOnClickListener(null);
                mItemPenset = null;
            }
        }
        //! 橡皮
        if(AntToolbarItemConfig.isNeedCreateItemRubber(antToolbarItemFlag))
        {
            if(mItemRubber == null)
            {
                mItemRubber = new TextView(mContext);
                mItemRubber.setId(R.id.tb_item_id_rubber);
                mItemRubber.setOnClickListener(this);
                mItemRubber.setBackgroundResource(R.drawable.tb_annotate_eraser_bg);
            }
            mMenuItemList.add(mItemRubber);
        }
        else
        {
            if(mItemRubber != null)
            {
                mItemRubber.setOnClickListener(null);
                mItemRubber = null;
            }
        }
        //! 箭头
        if(AntToolbarItemConfig.isNeedCreateItemArrow(antToolbarItemFlag))
        {
            if(mItemArrow == null)
            {
                mItemArrow = new TextView(mContext);
                mItemArrow.setId(R.id.tb_item_id_arrow);
                mItemArrow.setOnClickListener(this);
                mItemArrow.setBackgroundResource(R.drawable.tb_annotate_arrow);
            }
            mMenuItemList.add(mItemArrow);
        }
        else
        {
            if(mItemArrow != null)
            {
                mItemArrow.setOnClickListener(null);
                mItemArrow = null;
            }
        }
        //! 清屏
        if(AntToolbarItemConfig.isNeedCreateItemClearScreen(antToolbarItemFlag))
        {
            if(mItemClearScreen == null)
            {
                mItemClearScreen = new TextView(mContext);
                mItemClearScreen.setId(R.id.tb_item_id_clear_screen);
                mItemClearScreen.setOnClickListener(this);
                mItemClearScreen.setBackgroundResource(R.drawable.tb_annotate_clear_screen);
            }
            mMenuItemList.add(mItemClearScreen);
        }
        else
        {
            if(mItemClearScreen != null)
            {
                mItemClearScreen.setOnClickListener(null);
                mItemClearScreen = null;
            }
        }
        //! 文档浏览
        if(AntToolbarItemConfig.isNeedCreateItemBrowseDocs(antToolbarItemFlag))
        {
            if(mItemBrowseDocs == null)
            {
                mItemBrowseDocs = new TextView(mContext);
                mItemBrowseDocs.setId(R.id.tb_item_id_browse_doc);
                mItemBrowseDocs.setOnClickListener(this);
                mItemBrowseDocs.setBackgroundResource(R.drawable.tb_annotate_browse_docs);
            }
            mMenuItemList.add(mItemBrowseDocs);
        }
        else
        {
            if(mItemBrowseDocs != null)
            {
                mItemBrowseDocs.setOnClickListener(null);
                mItemBrowseDocs = null;
            }
        }

        // Runs after the list is built, so a newly created browse-docs view immediately gets the
        // right enabled state for the current document count.
        _initItemDocbrowseDoc();
        return mMenuItemList;
    }
    /**
     * Detaches every item's click listener, drops all items and empties the shared list, so the
     * next createItems builds fresh views with default backgrounds.
     */
    public void destroyItems()
    {
        if(mItemPen != null)
        {
            mItemPen.setOnClickListener(null);
            mItemPen = null;
        }
        if(mItemPenset != null)
        {
            mItemPenset.setOnClickListener(null);
            mItemPenset = null;
        }
        if(mItemRubber != null)
        {
            mItemRubber.setOnClickListener(null);
            mItemRubber = null;
        }
        if(mItemArrow != null)
        {
            mItemArrow.setOnClickListener(null);
            mItemArrow = null;
        }
        if(mItemClearScreen != null)
        {
            mItemClearScreen.setOnClickListener(null);
            mItemClearScreen = null;
        }
        if(mItemBrowseDocs != null)
        {
            mItemBrowseDocs.setOnClickListener(null);
            mItemBrowseDocs = null;
        }

        mMenuItemList.clear();
    }
    /**
     * Pushes the color to the pen callback, then updates the pen style and pen backgrounds. For
     * example, 2 sends Color.BLUE and switches both backgrounds to their blue drawables, while
     * codes outside 1 to 5 change nothing.
     */
    public void setStrokeColor(int tbUIAnnotateColorType) {
        _setPenColor(tbUIAnnotateColorType);
        _checkColor(tbUIAnnotateColorType);
    }
    /**
     * Only widths 1 and 2 are forwarded. Other values, and every value while no callback is set,
     * are ignored.
     */
    public void setStrokeWidth(int strokeWidth) {
        if(null != mIPenAttributeOption)
        {
            if(strokeWidth == 1)
                mIPenAttributeOption.setPenWidth(1);
            else  if(strokeWidth == 2)
                mIPenAttributeOption.setPenWidth(2);
        }
    }
    /**
     * Same code-to-color mapping as _setPenColor, except an unknown code yields a value instead of
     * nothing: 3 gives Color.BLACK, and 0 or 6 give Color.WHITE.
     */
    public int getStrokeColor(int tbUIAnnotateColorType) {
        int penColor = Color.WHITE;
        switch (tbUIAnnotateColorType)
        {
            case 1:
                penColor = Color.RED;
                break;
            case 2:
                penColor = Color.BLUE;
                break;
            case 3:
                penColor = Color.BLACK;
                break;
            case 4:
                penColor = Color.YELLOW;
                break;
            case 5:
                penColor = Color.GREEN;
                break;
            default:
                penColor = Color.WHITE;
                break;
        }

        return penColor;
    }
    public void setAntToolbarModuleKitListener(ITBUIAntToolbarModuleKitListener annotateBarModuleKitListener) {
        mAnnotateBarModuleKitListener = annotateBarModuleKitListener;
    }

    /**
     * The callback sees the view before _panelState toggles its selection, and the listener sees
     * it after, so the two can observe different selected states.
     */
    @Override
    public void onClick(View v) {
        if (null != mIPenAttributeOption) mIPenAttributeOption.panelClick(v);
        _panelState(v);
        if (mAnnotateBarModuleKitListener != null)
            mAnnotateBarModuleKitListener.ITBUIAntToolbarModuleKitListener_ItemClick(v);
    }

    /**
     * Every document, page and background-picture change re-checks the browse-docs enabled state.
     * All six handlers return false.
     */
    @Override
    public boolean AntDocChanged_OnAntDocAdd(int module, int docId) {
        _initItemDocbrowseDoc();
        return false;
    }

    @Override
    public boolean AntDocChanged_OnAntDocDel(int module, int docId) {
        _initItemDocbrowseDoc();
        return false;
    }

    @Override
    public boolean AntDocChanged_OnAntPageAdd(int module, int docId, int pageId) {
        _initItemDocbrowseDoc();
        return false;
    }

    @Override
    public boolean AntDocChanged_OnAntPageDel(int module, int docId, int pageId) {
        _initItemDocbrowseDoc();
        return false;
    }

    @Override
    public boolean AntDocChanged_OnAntBgPicAdd(CAntBgPicInfo antBgPicInfo, String filePath) {
        _initItemDocbrowseDoc();
        return false;
    }

    @Override
    public boolean AntDocChanged_OnAntBgPicDel(CAntBgPicInfo antBgPicInfo) {
        _initItemDocbrowseDoc();
        return false;
    }

    public void initModule() {

    }

    public void unInitModule() {
        destroyItems();
    }

    /**
     * Clears the items, then drops the callback, context, listener and conference manager. After
     * this, clicks and document events no longer reach any callback, and _initItemDocbrowseDoc
     * returns early.
     */
    public void destroyRes() {
        unInitModule();

        //! 这里暂时也释放吧
        mIPenAttributeOption = null;
        mContext = null;
        mAnnotateBarModuleKitListener = null;
        mTbConfMgr = null;
    }

    /**
     * Enables or disables pen, rubber, arrow and clear screen, and deselects each one. The pen
     * style item is recomputed right after pen is deselected, so it always ends up disabled here.
     * Browse docs is left as it was.
     */
    public void setAnnotateState(boolean b) {
        if(mItemPen != null){
            if(b)
                mItemPen.setEnabled(true);
            else
                mItemPen.setEnabled(false);

            mItemPen.setSelected(false);
        }

        _initItemPenset();

        if(mItemRubber != null){

            if(b)
                mItemRubber.setEnabled(true);
            else
                mItemRubber.setEnabled(false);

            mItemRubber.setSelected(false);
        }

        if(mItemArrow != null){

            if(b)
                mItemArrow.setEnabled(true);
            else
                mItemArrow.setEnabled(false);

            mItemArrow.setSelected(false);
        }

        if(mItemClearScreen != null){

            if(b)
                mItemClearScreen.setEnabled(true);
            else
                mItemClearScreen.setEnabled(false);

            mItemClearScreen.setSelected(false);
        }
    }
    /**
     * Keeps the rule that pen style is usable only while pen is selected, and it is always
     * deselected. Nothing happens if either item is missing.
     */
    private void _initItemPenset()
    {
        if(mItemPen == null || mItemPenset == null)
            return;

        if(mItemPen.isSelected()){
            mItemPenset.setEnabled(true);
            mItemPenset.setSelected(false);
        }else{
            mItemPenset.setEnabled(false);
            mItemPenset.setSelected(false);
        }
    }
    /**
     * Touches only the pen's enabled flag. Its selection and the pen style item stay as they are.
     */
    public void canReuestAnnotation(boolean b) {
        if(mItemPen != null)
            mItemPen.setEnabled(b);
    }
    /**
     * Deselects only the arrow item.
     */
    public void setIndicateSelect() {
        _setArrowStateFalse();
    }
    /**
     * Starts from bit 1, adds 4 or 8, then 0x10 or 0x20. For example, true gives 1|4|0x10 = 21 and
     * false gives 1|8|0x20 = 41. Nothing is sent without a listener.
     */
    public void showAnnotateBar(boolean bAnnotateDefaultState) {
        if (mAnnotateBarModuleKitListener != null) {
            int toolbarStatus = 1;
            if (bAnnotateDefaultState) {
                toolbarStatus |= 4;
            } else {
                toolbarStatus |= 8;
            }
            toolbarStatus = _isAntToolbarEnable(bAnnotateDefaultState, toolbarStatus);

            mAnnotateBarModuleKitListener.ITBUIAntToolbarModuleKitListener_ToolbarStatus(toolbarStatus);
        }
    }

    public void hideAnnotateBar(boolean bAnnotateDefaultState) {
        if (mAnnotateBarModuleKitListener != null) {

            // Starts from 10 (bits 2 and 8), so true sends 26 and false sends 42.
            int antToolbarStatus = 10;
            antToolbarStatus = _isAntToolbarEnable(bAnnotateDefaultState, antToolbarStatus);

            mAnnotateBarModuleKitListener.ITBUIAntToolbarModuleKitListener_ToolbarStatus(antToolbarStatus);
        }


    }

    public void closeAnnotateBar(boolean bAnnotateDefaultState) {

        if (mAnnotateBarModuleKitListener != null) {

            // Starts from 8, so true sends 24 and false sends 40.
            int antToolbarStatus = 8;
            antToolbarStatus = _isAntToolbarEnable(bAnnotateDefaultState, antToolbarStatus);

            mAnnotateBarModuleKitListener.ITBUIAntToolbarModuleKitListener_ToolbarStatus(antToolbarStatus);
        }
    }

    public void openAnnotateBar(boolean bAnnotateDefaultState) {

        if (mAnnotateBarModuleKitListener != null) {

            // Starts from 4, so true sends 20 and false sends 36.
            int antToolbarStatus = 4;
            antToolbarStatus = _isAntToolbarEnable(bAnnotateDefaultState, antToolbarStatus);

            mAnnotateBarModuleKitListener.ITBUIAntToolbarModuleKitListener_ToolbarStatus(antToolbarStatus);
        }
    }

    public void setPenAttributeCallback(IPenAttributeOption iPenAttributeOption) {
        mIPenAttributeOption = iPenAttributeOption;
    }

    /**
     * Deselects rubber and pen and also disables pen style. Arrow and clear screen keep their
     * state.
     */
    public void setStateFalse() {
        _setRubberStateFalse();
        _setPenStateFalse();
        _setPensetStateFalse();
    }

    /**
     * Lets outside code set the pen's selection. Pen style is then re-derived, so it is enabled
     * exactly when pen ends up selected.
     */
    public void changeAnnotateBarPenState(boolean isDrawAnnotate) {
        if(mItemPen != null)
            mItemPen.setSelected(isDrawAnnotate);
        _initItemPenset();
    }

    /**
     * 功能: panel状态改变
     * 参数：v
     * */
    private void _panelState(View v){
        // A pen click clears rubber, clear screen and arrow, toggles pen, and then makes pen style
        // follow pen's new selection.
        if (v.getId() == R.id.tb_item_id_pen) {
            _setRubberStateFalse();
            _setClearScreenStateFalse();
            _setArrowStateFalse();

            if(v.isSelected())
                v.setSelected(false);
            else
                v.setSelected(true);

            //! 笔触
            _initItemPenset();

        }else if (v.getId() == R.id.tb_item_id_rubber){
            // A rubber click also disables pen style, which stays disabled until pen is selected
            // again.
            _setPensetStateFalse();
            _setPenStateFalse();
            _setArrowStateFalse();
            _setClearScreenStateFalse();

            if(v.isSelected())
                v.setSelected(false);
            else
                v.setSelected(true);
        }else if (v.getId() == R.id.tb_item_id_penset){
            // A pen style click toggles only itself and does not touch its enabled flag.
            if(v.isSelected())
                v.setSelected(false);
            else
                v.setSelected(true);
        }else if (v.getId() == R.id.tb_item_id_clear_screen){

        }else if (v.getId() == R.id.tb_item_id_arrow){
            // An arrow click toggles the arrow, then setStateFalse clears pen, rubber and pen
            // style. The arrow's own new selection is kept.
            if(v.isSelected())
                v.setSelected(false);
            else
                v.setSelected(true);

            this.setStateFalse();
        }else if (v.getId() == R.id.tb_item_id_browse_doc){

        }
    }
    /**
     * 功能: 设置画笔颜色
     * 参数：tbUIAnnotateColorType
     * */
    private void _setPenColor(int tbUIAnnotateColorType) {
        // Without a callback, or for a code outside 1 to 5, the pen color is left unchanged.
        if(null != mIPenAttributeOption)
        {
            switch( tbUIAnnotateColorType )
            {
                case 1:
                    mIPenAttributeOption.setPenColor(Color.RED);
                    break;
                case 2:
                    mIPenAttributeOption.setPenColor(Color.BLUE);
                    break;
                case 3:
                    mIPenAttributeOption.setPenColor(Color.BLACK);
                    break;
                case 4:
                    mIPenAttributeOption.setPenColor(Color.YELLOW);
                    break;
                case 5:
                    mIPenAttributeOption.setPenColor(Color.GREEN);
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * 功能: annotate颜色更改
     * 参数：tbUIAnnotateColorType
     * */
    private void _checkColor(int tbUIAnnotateColorType){
        // Updates pen style first, then pen. The two are independent, and each skips a missing
        // item.
        _updateItemPensetColor(tbUIAnnotateColorType);
        _updateItemPenColor(tbUIAnnotateColorType);
    }
    /**
     * 功能: item pen color
     * 参数：tbUIAnnotateColorType
     * */
    private void _updateItemPenColor(int tbUIAnnotateColorType){
        // An unknown code keeps the pen's current background.
        if(mItemPen == null )return;
        //设置不同画笔颜色背景
        switch (tbUIAnnotateColorType){
            case 1:
                mItemPen.setBackgroundResource(R.drawable.tb_annotate_pen_red_bg);
                break;
            case 2:
                mItemPen.setBackgroundResource(R.drawable.tb_annotate_pen_blue_bg);
                break;
            case 3:
                mItemPen.setBackgroundResource(R.drawable.tb_annotate_pen_black_bg);
                break;
            case 4:
                mItemPen.setBackgroundResource(R.drawable.tb_annotate_pen_yellow_bg);
                break;
            case 5:
                mItemPen.setBackgroundResource(R.drawable.tb_annotate_pen_green_bg);
                break;
            default:
                break;
        }
    }
    /**
     * 功能: item penset color
     * 参数：tbUIAnnotateColorType
     * */
    private void _updateItemPensetColor(int tbUIAnnotateColorType){
        // An unknown code keeps the pen style's current background.
        if(mItemPenset == null ){
            return;
        }

        //设置不同画笔风格背景
        switch (tbUIAnnotateColorType) {
            case 1:
                mItemPenset.setBackgroundResource(R.drawable.tb_annotate_style_red_bg);
                break;
            case 2:
                mItemPenset.setBackgroundResource(R.drawable.tb_annotate_style_blue_bg);
                break;
            case 3:
                mItemPenset.setBackgroundResource(R.drawable.tb_annotate_style_black_bg);
                break;
            case 4:
                mItemPenset.setBackgroundResource(R.drawable.tb_annotate_style_yellow_bg);
                break;
            case 5:
                mItemPenset.setBackgroundResource(R.drawable.tb_annotate_style_green_bg);
                break;
            default:
                break;
        }
    }
    /**
     * 功能: panel rubber设置为false
     * */
    private void _setRubberStateFalse(){
        if(mItemRubber != null)
        mItemRubber.setSelected(false);
    }
    /**
     * 功能: panel pen设置为false
     * */
    private void _setPenStateFalse(){
        if(mItemPen != null)
            mItemPen.setSelected(false);
    }
    /**
     * 功能: panel penset设置为false
     * */
    private void _setPensetStateFalse(){
        // Unlike the other reset helpers, this one also disables the item, so only _initItemPenset
        // re-enables it.
        if(mItemPenset != null){
            mItemPenset.setEnabled(false);
            mItemPenset.setSelected(false);
        }
    }
    /**
     * 功能: panel arrow设置为false
     * */
    private void _setArrowStateFalse(){
        if(mItemArrow != null)
            mItemArrow.setSelected(false);
    }
    /**
     * 功能: panel clearscreen设置为false
     * */
    private void _setClearScreenStateFalse(){
        if(mItemClearScreen != null)
            mItemClearScreen.setSelected(false);
    }

    private void _initItemDocbrowseDoc() {
        // Returns early when browse docs is absent or the manager has been released. Otherwise the
        // item is enabled only when AntGetDocCount() is above zero, so a count of 0 disables it.
        if (mItemBrowseDocs == null || mTbConfMgr == null) return;

        if (mTbConfMgr.AntGetDocCount() > 0) {
            mItemBrowseDocs.setEnabled(true);
        } else {
            mItemBrowseDocs.setEnabled(false);
        }
    }

    /**
     * Adds exactly one of 0x10 (default state true) or 0x20 (false) to the given status and
     * returns the result.
     */
    private int _isAntToolbarEnable(boolean bAnnotateDefaultState, int antToolbarStatus) {
        if (bAnnotateDefaultState) {
            antToolbarStatus |= 0x10;
        } else {
            antToolbarStatus |= 0x20;
        }
        return antToolbarStatus;
    }
}
