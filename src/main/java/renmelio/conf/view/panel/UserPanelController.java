package renmelio.conf.view.panel;

import android.view.ViewGroup;

import com.tb.conf.api.struct.CTBUserEx;

import renmelio.conf.callback.ControlCallback;

/**
 * User panel that answers host, mute and lookup queries by short user id.
 */
public interface UserPanelController {
    void attachTo(ViewGroup container);
    boolean isVisible();
    void setControlCallback(ControlCallback callback);
    boolean isPresenter(short userId);
    CTBUserEx getUser(short userId);
    boolean isHost(short userId);
}
