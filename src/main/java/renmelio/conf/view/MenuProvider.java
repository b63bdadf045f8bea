/*
 * Supplies the conference toolbar's menu items for an index and sends their actions to a
 * MenuCallback.
 */
package renmelio.conf.view;

import java.util.List;

import renmelio.conf.callback.MenuCallback;
import renmelio.core.confcontrol.TBMenuItem;

public interface MenuProvider {
    void setMenuCallback(MenuCallback callback);
    List<TBMenuItem> getMenuItems(int index);
}
