/*
 * Does nothing on click and leaves every stored message in place.
 */
package com.tordalia.client.ui.fragment;

import android.view.View;

/** Keeps the messages; the dialog closes itself. */
class ClearMessageCancelListener implements View.OnClickListener {
	final MainSettingFragment fragment;

	ClearMessageCancelListener(MainSettingFragment setting) {
		fragment = setting;
	}

	@Override
	public void onClick(View v) {
	}
}
