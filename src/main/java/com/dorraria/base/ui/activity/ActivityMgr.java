/*
 * Keeps named Activity references in one shared map, reached through a holder-class singleton that
 * the JVM builds on the first getInstance call. Callers Put an activity under a key, then look it
 * up or remove it. FinishActivity and FinishAllActivity both finish activities and drop their
 * entries.
 */
package com.dorraria.base.ui.activity;

import android.app.Activity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ActivityMgr {

	public static ActivityMgr getInstance() {
		return SingletonHolder.mActivtiyManger;
	}

	public ActivityMgr() {

	}

	private Map<String, Object> mActivityMap = new HashMap<String, Object>();

	/**
	 * Returns the live map, so changes made by callers change the registry.
	 */
	public Map<String, Object> GetActivityMap() {
		return mActivityMap;
	}

	public void Put(String key, Activity object) {
		mActivityMap.put(key, object);
	}

	public Object GetActivity(Object key) {
		return mActivityMap.get(key);
	}

	public boolean IsHasActivity(Object key) {
		return (GetActivity(key) != null);
	}

	public Object Remove(Object key) {
		return mActivityMap.remove(key);
	}

	public void FinishAllActivity() {
		Iterator<Object> it = mActivityMap.values().iterator();
		while (it.hasNext()) { 
			Activity activity = (Activity) it.next();
			if (activity != null)
				activity.finish();
		}
		mActivityMap.clear();
	}

	public void FinishActivity(Object key) {
		Activity activity = (Activity) Remove(key);
		if (activity != null)
			activity.finish();
	}

	public int GetActivityMapSize() {
		return mActivityMap.size();
	}

	private static class SingletonHolder {
		public static final ActivityMgr mActivtiyManger = new ActivityMgr();
	}
}
