/*
 * The Handler built in the constructor ties onChange to the creating thread's looper, so
 * updateImMessageCount runs there; construct the observer on the main thread.
 */
package com.tordalia.app.ui.activity;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Redraws the chat badge when the chat table changes.
 */
class HomePageChatObserver extends ContentObserver {
	final HomePageActivity activity;

	HomePageChatObserver(HomePageActivity activity) {
		super(new Handler());
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		activity.updateImMessageCount();
	}
}
