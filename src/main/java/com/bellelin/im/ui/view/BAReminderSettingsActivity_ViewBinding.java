/*
 * Binds and clears BAReminderSettingsActivity's two switcher image fields in ButterKnife's
 * Unbinder form. The constructor looks up each view by ID in the given root view and fails if it
 * is missing or of the wrong type. unbind nulls both fields.
 */
package com.bellelin.im.ui.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelin.im.R;

public class BAReminderSettingsActivity_ViewBinding<T extends BAReminderSettingsActivity> implements Unbinder
{
    protected T target;

    public BAReminderSettingsActivity_ViewBinding(T target, View source)
    {
        this.target = target;

        target.ivSoundSwitcher = Utils.findRequiredViewAsType(source, R.id.iv_sound_switcher, "field 'ivSoundSwitcher'", ImageView.class);
        target.ivVibrateSwitcher = Utils.findRequiredViewAsType(source, R.id.iv_vibrate_switcher, "field 'ivVibrateSwitcher'", ImageView.class);
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        // A second call throws, because the first call sets target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivSoundSwitcher = null;
        target.ivVibrateSwitcher = null;

        this.target = null;
    }
}
