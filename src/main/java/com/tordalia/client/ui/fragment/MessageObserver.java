/*
 * Forwards every content change to MainTimeMessageFragment.reloadMessages. The Handler built in
 * the constructor delivers onChange on the constructing thread's looper.
 */
package com.tordalia.client.ui.fragment;

import android.database.ContentObserver;
import android.os.Handler;

class MessageObserver extends ContentObserver {
	final MainTimeMessageFragment fragment;

	public MessageObserver(MainTimeMessageFragment time) {
		super(new Handler());
		fragment = time;
	}

	@Override
	public void onChange(boolean selfChange) {
		fragment.reloadMessages();
	}
}
