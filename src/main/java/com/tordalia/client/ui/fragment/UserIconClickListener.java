/*
 * Forwards a tap on the user icon to the settings fragment, which offers the camera or gallery
 * choice.
 */
package com.tordalia.client.ui.fragment;

import android.view.View;

/** The user icon adds a photo: camera or gallery. */
class UserIconClickListener implements View.OnClickListener {
	final MainSettingFragment fragment;

	UserIconClickListener(MainSettingFragment setting) {
		fragment = setting;
	}

	@Override
	public void onClick(View v) {
		fragment.showPhotoPicker();
	}
}
