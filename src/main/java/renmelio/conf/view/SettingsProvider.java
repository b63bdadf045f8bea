package renmelio.conf.view;

import renmelio.conf.callback.LayoutCallback;
import renmelio.conf.callback.PermissionCallback;
import renmelio.conf.callback.UserCallback;

/**
 * Settings source with permission, user and layout callbacks plus mappings from strings and
 * booleans to ints.
 */
public interface SettingsProvider {
    void setPermissionCallback(PermissionCallback callback);
    void setUserCallback(UserCallback callback);
    void setLayoutCallback(LayoutCallback callback);
    int reconnect();
    int release();
    int leave(boolean close);
    int setSiteJson(String json);
    int create(String json);
    int join(String json);
}
