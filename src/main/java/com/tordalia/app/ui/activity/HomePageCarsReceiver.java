/*
 * Calls HomePageActivity.onClick for every broadcast it receives, reading neither the action nor
 * the extras, so each matching broadcast causes one reload.
 */
package com.tordalia.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the car list when the user's cars change elsewhere in the app.
 */
class HomePageCarsReceiver extends BroadcastReceiver {
	final HomePageActivity activity;

	HomePageCarsReceiver(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.onClick();
	}
}
