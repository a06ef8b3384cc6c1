package com.tordalia.app;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Keeps the started top-level activities so that the app can be quit from anywhere.
 */
public class ActivityTracker {

	private static final ActivityTracker instance = new ActivityTracker();

	private final ArrayList<Activity> activities = new ArrayList<Activity>();

	public static ActivityTracker getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** Finishes every tracked activity. */
	public void finishAll() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}

	public void exitApp() {
		finishAll();
	}

	public void exit() {
		finishAll();
	}
}
