/*
 * Calls HomePageActivity.updateMessageCount on every broadcast it receives without reading the
 * intent, so the badge is redrawn from whatever updateMessageCount reads.
 */
package com.tordalia.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws the home page's system message badge when the message counts change.
 */
class HomePageMessageReceiver extends BroadcastReceiver {
	final HomePageActivity activity;

	HomePageMessageReceiver(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.updateMessageCount();
	}
}
