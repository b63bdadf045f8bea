package com.dorraria.base.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import tb.base.message.MessageDispatcher;
import tb.base.utils.ForegroundUtils;

/**
 * Base activity that registers itself by class name and reports foreground and background changes.
 */
public class BaseActivity extends Activity {
	
	protected boolean isInBackground=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Keyed by class name, so a second instance of the same class replaces the first entry.
		ActivityRegistry.getInstance().putActivity(getClass().getName(), this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Removes by class name, which can drop the entry of a newer instance of the same class.
		ActivityRegistry.getInstance().removeActivity(getClass().getName());
	}

	
	@Override
	protected void onStart()
	{
		super.onStart();
        // A start after onStop saw the app leave the foreground is its return: message 21 with
        // argument 2 is sent and the flag cleared.
        if(isInBackground)
        {
        	MessageDispatcher.getInstance().send(21, 2);
            isInBackground=false;
            onBackgroundChanged(isInBackground);
        }

	}

	@Override
	protected void onStop()
	{
		super.onStop();
        // Message 21 with argument 1 and this class is sent only when the app is no longer in the
        // foreground after stopping.
        if(!ForegroundUtils.isAppInForeground(getApplication()))
        {
            MessageDispatcher.getInstance().send(21, 1,getClass());
            isInBackground=true;
            onBackgroundChanged(isInBackground);
        }
	}
	public void onBackgroundChanged(boolean isbackground)
	{
		
	}
	
}
