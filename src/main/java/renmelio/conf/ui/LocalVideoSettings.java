/*
 * Builds a settings panel with three radio buttons that pick the local video quality and a toggle
 * that follows the conference. Callers construct it and call init, which inflates the layout and
 * wires the listeners; after that they read the two views through the PanelView getters, which
 * return null until init has run. A radio selection becomes level 0, 1 or 2 and goes to the
 * registered LocalVideoListener. Toggle changes go straight to the conference manager. The stored
 * enabled flag decides whether the radios can be clicked, and the role and sync callbacks
 * recompute whether the toggle can be clicked.
 */
package renmelio.conf.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import com.tb.conf.api.TBConfMgr;

import tb.resource.TbResources;
import renmelio.conf.view.panel.PanelView;

public final class LocalVideoSettings implements PanelView {
    private Context context = null;
    /**
     * Set through setListener. It may stay null, and then quality selections are ignored.
     */
    private LocalVideoListener listener = null;
    private TBConfMgr conf = null;
    /**
     * Kept apart from the radios so that a value set before init is still applied: init reads it
     * when it creates the buttons.
     */
    private boolean enabled = false;
    public RadioButton lowRadio = null;
    public RadioButton middleRadio = null;
    public RadioButton highRadio = null;
    public RadioGroup qualityGroup = null;
    private ViewGroup container = null;
    private ToggleButton followToggle = null;

    public LocalVideoSettings(Context ctx, TBConfMgr conference) {
        this.conf = conference;
        this.context = ctx;
    }

    /**
     * Returns the inflated radio layout, which the caller is expected to add to its own hierarchy.
     */
    @Override
    public View getLocalVideoQualityChangeView() {
        if (container != null) {
            return container;
        }
        return null;
    }

    @Override
    public View getConfSyncChangeView() {
        if (followToggle != null) {
            return followToggle;
        }
        return null;
    }

    @Override
    public void init(Context context) {

        // Inflation uses the context from the constructor, while the toggle below is built with
        // the context passed to init.
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the container is not attached anywhere until a caller
        // adds it.
        container = (ViewGroup) inflater.inflate(TbResources.layouts.tb_conf_set_local_video_container, null, false);

        // The toggle is created in code, not inflated, so it can be returned on its own as the
        // sync change view.
        followToggle = new ToggleButton(context);

        followToggle.setBackgroundResource(TbResources.drawables.tb_btn_toggle_bg);

        followToggle.setText("");
        followToggle.setTextOff("");
        followToggle.setTextOn("");

        // All four lookups depend on these ids being present in the inflated container layout.
        qualityGroup = (RadioGroup) container.findViewById(TbResources.ids.conf_set_rg_video_byte);
        lowRadio = (RadioButton) container.findViewById(TbResources.ids.conf_set_rb_low);
        middleRadio = (RadioButton) container.findViewById(TbResources.ids.conf_set_rb_middle);
        highRadio = (RadioButton) container.findViewById(TbResources.ids.conf_set_rb_high);
        // Applies an enabled flag that was stored before the buttons existed.
        if (this.enabled) {
            lowRadio.setEnabled(true);
            middleRadio.setEnabled(true);
            highRadio.setEnabled(true);
        } else {
            lowRadio.setEnabled(false);
            middleRadio.setEnabled(false);
            highRadio.setEnabled(false);
        }
        qualityGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (listener != null) {
                    // Maps the checked id to a level. Checking the middle button, for example,
                    // calls onQualityChanged(1). Ids outside the three buttons produce no call.
                    if (checkedId == TbResources.ids.conf_set_rb_low) {
                        listener.onQualityChanged(0);
                    } else if (checkedId == TbResources.ids.conf_set_rb_middle) {
                        listener.onQualityChanged(1);
                    } else if (checkedId == TbResources.ids.conf_set_rb_high) {
                        listener.onQualityChanged(2);
                    }
                }
            }
        });

        // The toggle is set from the conference before its listener is attached, so this first
        // setChecked is not sent back through ConfSetFollowConference.
        syncFollowState();
        followToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every user flip writes the new checked state to the conference.
                conf.ConfSetFollowConference(isChecked);
            }
        });
    }

    /**
     * With isAll false only the quality listener is dropped. With isAll true the views, context
     * and conference are also dropped.
     */
    public void release(boolean isAll) {
        listener = null;
        if (isAll) {
            lowRadio = null;
            middleRadio = null;
            highRadio = null;
            qualityGroup = null;
            followToggle = null;
            context = null;
            conf = null;
        }
    }

    public void onDestroy() {
    }

    /**
     * Only stores the flag. Unlike setQualityEnabled it does not touch radios that already exist,
     * so it takes effect at the next init.
     */
    public void disableQuality() {
        enabled = false;
    }

    /**
     * Reads followToggle directly, so init must have run first.
     */
    public void syncFollowState() {
        if (conf.ConfGetFollowConference()) {
            followToggle.setChecked(true);
        } else {
            followToggle.setChecked(false);
        }
    }

    /**
     * Before init the group is null and only the flag is stored. After init the three radios are
     * updated at once.
     */
    public void setQualityEnabled(boolean enabled) {
        this.enabled = enabled;
        if (qualityGroup != null) {
            if (this.enabled) {
                lowRadio.setEnabled(true);
                middleRadio.setEnabled(true);
                highRadio.setEnabled(true);
            } else {
                lowRadio.setEnabled(false);
                middleRadio.setEnabled(false);
                highRadio.setEnabled(false);
            }
        }
    }

    public void onPresenterModified() {
        updateFollowEnabled();
    }

    public void onHostModified() {
        updateFollowEnabled();
    }

    public void onConfSynchrChanged() {
        updateFollowEnabled();
    }

    private void updateFollowEnabled() {
        if (followToggle != null) {
            // The toggle is locked when this user is presenter, or when sync is on and this user
            // is not host. For example, with sync on and this user host but not presenter, the
            // toggle stays clickable.
            if (conf.ConfIsSelfPresenter() || (conf.ConfGetConfSynchr() && !conf.ConfIsSelfHost())) {
                followToggle.setEnabled(false);
            } else {
                followToggle.setEnabled(true);
            }
        }
    }

    /**
     * Replaces any earlier listener. Only one receiver of quality changes is kept.
     */
    public void setListener(LocalVideoListener listener) {
        this.listener = listener;
    }

    public interface LocalVideoListener {
        void onQualityChanged(int quality);
    }
}
