/*
 * Shows two on/off switch images for new-message notices, and each tap flips the matching
 * BAManager setting. ButterKnife binds the two image views before they are used, and the first
 * images drawn come from BAManager's current values. Each click reads both settings again, negates
 * one, writes it back and redraws both images.
 */
package com.bellelin.im.ui.view;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellelin.basdk.BAManager;
import com.bellelin.im.R;

public class BAReminderSettingsActivity extends BABaseActivity
{

    /**
     * The view named for sound shows and toggles BAManager's notify-enabled flag.
     */
    @BindView(R.id.iv_sound_switcher)
    ImageView ivSoundSwitcher;
    /**
     * The view named for vibrate shows and toggles BAManager's sound-enabled flag.
     */
    @BindView(R.id.iv_vibrate_switcher)
    ImageView ivVibrateSwitcher;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_reminder_settings);
        // Must run after setContentView so the bound views exist, and before listeners are
        // attached to them below.
        ButterKnife.bind(this);
        View titleBar = findViewById(R.id.view_reminder_settings_title);
        initTitleBar(titleBar);
        titleView.setText(R.string.im_settings_new_msg_notice);

        boolean isSound = BAManager.getInstance().isNotifyEnabled();
        boolean isVibrate = BAManager.getInstance().isSoundEnabled();
        updateSwitchers(isSound, isVibrate);

        ivSoundSwitcher.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Reading both values here, rather than caching them, keeps the images matched to
                // what BAManager holds at the moment of the click.
                boolean isSound = BAManager.getInstance().isNotifyEnabled();
                boolean isVibrate = BAManager.getInstance().isSoundEnabled();
                BAManager.getInstance().setNotifyEnabled(!isSound);
                updateSwitchers(!isSound, isVibrate);
            }
        });
        ivVibrateSwitcher.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                boolean isSound = BAManager.getInstance().isNotifyEnabled();
                boolean isVibrate = BAManager.getInstance().isSoundEnabled();
                BAManager.getInstance().setSoundEnabled(!isVibrate);
                updateSwitchers(isSound, !isVibrate);
            }
        });

    }


    private void updateSwitchers(boolean isSound, boolean isVibrate)
    {
        Log.e("updateSwitcher", "sound = " + isSound + " vibrate = " + isVibrate);
        // true selects the open image and false the closed one. For example, (true, false) shows
        // sound open and vibrate closed.
        int soundImageId = isSound ? R.drawable.im_switcher_open : R.drawable.im_switcher_close;
        int vibrateImageId = isVibrate ? R.drawable.im_switcher_open : R.drawable.im_switcher_close;
        ivSoundSwitcher.setImageResource(soundImageId);
        ivVibrateSwitcher.setImageResource(vibrateImageId);
    }


}
