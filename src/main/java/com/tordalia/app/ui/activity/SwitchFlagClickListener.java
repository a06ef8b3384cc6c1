/*
 * Flips the activity's switching flag on each click. The flag's value before the flip chooses the
 * call, so clicks alternate between requestMsgRemind and saveSwitches.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

/**
 * The title's switch button: the first tap loads and shows the push switches, the next saves
 * what was changed.
 */
class SwitchFlagClickListener implements View.OnClickListener {
	final MessageTypeActivity activity;

	SwitchFlagClickListener(MessageTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.switching) {
			// The flag changes before the call, so the activity already sees the new state.
			activity.switching = false;
			activity.saveSwitches();
		} else {
			activity.switching = true;
			activity.requestMsgRemind();
		}
	}
}
