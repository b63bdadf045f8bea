/*
 * A process-wide map from string keys to activities, built lazily by the holder class;
 * finishActivity removes an entry and finishes the activity it held.
 */
package com.dorraria.base.ui.activity;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class ActivityRegistry {
	/**
	 * A second put with the same key replaces the earlier activity.
	 */
	private Map<String, Object> activities = new HashMap<String, Object>();

	private static class SingletonHolder {
		public static final ActivityRegistry INSTANCE = new ActivityRegistry();
	}

	public static ActivityRegistry getInstance() {
		return SingletonHolder.INSTANCE;
	}

	public void putActivity(String indicator, Activity act) {
		activities.put(indicator, act);
	}
	
	public Object removeActivity(Object indicator) {
		return activities.remove(indicator);
	}

	public void finishActivity(Object indicator) {
		Activity activity = (Activity) removeActivity(indicator);
		if (activity != null) {
			activity.finish();
		}
	}

}
