package renmelio.conf.view;

import renmelio.conf.callback.LayoutCallback;
import renmelio.conf.callback.PermissionCallback;
import renmelio.conf.callback.UserCallback;

/**
 * The conference module: its user, role and layout callbacks, and module set-up and release,
 * create, join, leave and reconnect; the int results are status codes.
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
