package renmelio.conf.view.panel;

import android.view.ViewGroup;

import com.tb.conf.api.struct.CTBUserEx;

import renmelio.conf.callback.ControlCallback;

/**
 * The user list: attached to a container, it answers whether the own user is host, host and
 * presenter queries and user lookups by short user id.
 */
public interface UserPanelController {
    void attachTo(ViewGroup container);
    boolean isSelfHost();
    void setControlCallback(ControlCallback callback);
    boolean isPresenter(short userId);
    CTBUserEx getUser(short userId);
    boolean isHost(short userId);
}
