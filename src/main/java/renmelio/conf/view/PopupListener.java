/*
 * Lets the app share module report partial hiding to a StateCallback.
 */
package renmelio.conf.view;

import renmelio.conf.callback.StateCallback;

public interface PopupListener {
    void setStateCallback(StateCallback callback);
}
