/*
 * Popup menu inflated from a fixed layout with three clickable entries for setting host, setting
 * presenter and kicking out. Every click on those entries goes to the registered
 * OnActionItemListener together with the clicked view, and the listener tells the entries apart by
 * that view. The menu is placed so it sits over its anchor rather than below it.
 */
package renmelio.base.ui;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import tb.tbconfsdk.R;

public class TbPopwndMenu extends BasePopupWindows implements PopupWindow.OnDismissListener, View.OnClickListener {
    public final static int HORIZONTAL = 0;
    public final static int VERTICAL = 1;
    public final static int MENU_ITEM_SETHOST = 1;
    public final static int MENU_ITEM_SETPRESENTER = 2;
    public final static int MENU_ITEM_KICKOUT = 4;


    private OnActionItemListener mlistenerItem;
    public TbPopwndMenu(Context context) {
        this(context, VERTICAL);
    }

    public TbPopwndMenu(Context context, int orientation) {
        super(context);
        int layoutid = R.layout.tb_popwnd_conf_control_permission;

        setContentView(layoutid);
    }

    @Override
    public void onShow(View viewAnchor) {
        // showAsDropDown places the popup below the anchor, and the offset lifts it by its own
        // height plus the anchor's height minus 5. For example, an anchor 40 high and a popup 120
        // high give -120 - 40 + 5 = -155, so the popup's bottom lands 5 pixels below the anchor's
        // top.
        mwndPop.showAsDropDown(viewAnchor, 0, -getPopHeight() - viewAnchor.getHeight() + 5);
    }

    @Override
    public void onViewCreate(View viewRoot) {
        // Runs from the constructor before any listener can be set, so clicks that come before
        // setOnActionItemClickListener are dropped.
        viewRoot.findViewById(R.id.popwnd_tv_set_host).setOnClickListener(this);
        viewRoot.findViewById(R.id.popwnd_tv_set_presenter).setOnClickListener(this);
        viewRoot.findViewById(R.id.popwnd_tv_kickout).setOnClickListener(this);
    }

    /**
     * Serves as both the base class's abstract hook and the PopupWindow.OnDismissListener method,
     * and does nothing.
     */
    @Override
    public void onDismiss() {
    }



    @Override
    public void onClick(View v) {
        if(mlistenerItem != null) {
            mlistenerItem.onItemClick(this, v);
        }
    }


    public void setOnActionItemClickListener(OnActionItemListener listener) {
        mlistenerItem = listener;
    }


    /**
     * Listener for item click
     */
    public interface OnActionItemListener {
        /**
         * viewAnchor here is the clicked menu entry, not the view the popup was shown against.
         */
        void onItemClick(TbPopwndMenu source, View viewAnchor);
        void onItemCheckChanged(TbPopwndMenu source, View viewAnchor, boolean bIsChecked);
    }



}
