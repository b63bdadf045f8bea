/*
 * A three-item conference control menu (set host, set presenter, kick out) inflated from a fixed
 * layout and shown just above its anchor. Every item click is passed, together with this popup, to
 * one MenuClickListener.
 */
package renmelio.base.ui;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import tb.resource.TbResources;

public class ConfMenuPopup extends BasePopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

    private MenuClickListener listener;

    public ConfMenuPopup(Context context) {
        this(context, 1);
    }
    public ConfMenuPopup(Context context, int arrowPosition) {
        super(context);
        setContentViewById(tb.resource.TbResources.layouts.tb_popwnd_conf_control_permission);
    }

    @Override
    public void onShow(View anchor) {
        // Example: with an anchor 40 px tall and content 120 px tall, the y offset is -40 - 120 +
        // 5 = -155, so the popup's bottom sits 5 px below the anchor's top and overlaps it
        // slightly.
        popupWindow.showAsDropDown(anchor, 0, (-anchor.getHeight() - getContentHeight()) + 5);
    }

    @Override
    public void initViews(View root) {
        root.findViewById(TbResources.ids.popwnd_tv_set_host).setOnClickListener(this);
        root.findViewById(TbResources.ids.popwnd_tv_set_presenter).setOnClickListener(this);
        root.findViewById(TbResources.ids.popwnd_tv_kickout).setOnClickListener(this);
    }

    @Override
    public void onDismiss() {}

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are dropped and the popup stays open.
        if (null != listener) {
            listener.onMenuClick(this, v);
        }
    }

    public void setListener(MenuClickListener listener) {
        this.listener = listener;
    }

    public interface MenuClickListener {
        public void onMenuClick(ConfMenuPopup popup, View view);
    }

}
