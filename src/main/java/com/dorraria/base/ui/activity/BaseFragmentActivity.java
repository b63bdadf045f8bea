package com.dorraria.base.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import tb.base.message.MessageDispatcher;
import tb.base.utils.ForegroundUtils;

/**
 * FragmentActivity twin of BaseActivity with the same registry and foreground reporting; changes
 * to one should be copied to the other.
 */
public class BaseFragmentActivity extends FragmentActivity
{
	protected boolean isInBackground=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Keyed by class name; an older instance of the same class is overwritten in the registry.
		ActivityRegistry.getInstance().putActivity(getClass().getName(), this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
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
        // When the app is no longer in the foreground after this stop, message 21 with argument 1
        // and the class is sent.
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
