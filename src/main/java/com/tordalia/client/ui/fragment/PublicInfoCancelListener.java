/*
 * Unchecks the public-car toggle; the car is still private then, so the unchecked state agrees
 * with it and PublicCarToggleListener sends nothing.
 */
package com.tordalia.client.ui.fragment;

import android.view.View;

/** Closing the public-info dialog without sending puts the toggle back. */
class PublicInfoCancelListener implements View.OnClickListener {
	final MainSettingFragment fragment;

	PublicInfoCancelListener(MainSettingFragment setting) {
		fragment = setting;
	}

	@Override
	public void onClick(View v) {
		fragment.publicCarToggle.setChecked(false);
	}
}
