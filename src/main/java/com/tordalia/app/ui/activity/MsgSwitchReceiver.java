/*
 * Calls MessageTypeActivity.refreshStates for every broadcast it receives; the intent is never
 * read, so which broadcasts arrive depends only on how the receiver was registered.
 */
package com.tordalia.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the unread counts of the message types when the message counts change.
 */
class MsgSwitchReceiver extends BroadcastReceiver {
	final MessageTypeActivity activity;

	MsgSwitchReceiver(MessageTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.refreshStates();
	}
}
