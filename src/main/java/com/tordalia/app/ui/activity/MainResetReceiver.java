/*
 * Sets MainActivity's selectedIndex to 0 before calling resetActivities, so the first menu entry
 * counts as selected again.
 */
package com.tordalia.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On the main_clear broadcast, closes the shell's embedded screens and shows home again.
 */
class MainResetReceiver extends BroadcastReceiver {
	final MainActivity activity;

	MainResetReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.selectedIndex = 0;
		activity.resetActivities();
	}
}
