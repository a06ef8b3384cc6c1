/*
 * Turns a change of the public-car toggle into an action only when it differs from the current
 * car's public flag.
 */
package com.tordalia.client.ui.fragment;

import android.widget.CompoundButton;

import com.tordalia.app.bean.CarInfo;

/**
 * Making the car public first asks for the public information; making it private asks the backend
 * at once. A toggle that agrees with the car's state (set by the page itself) sends nothing.
 */
class PublicCarToggleListener implements CompoundButton.OnCheckedChangeListener {
	final MainSettingFragment fragment;

	PublicCarToggleListener(MainSettingFragment setting) {
		fragment = setting;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		CarInfo car = fragment.findCarInfo(fragment.getCurrentCarId());
		// With no car found the car counts as private, so checking the toggle still opens the
		// dialog.
		boolean isPublic = car != null && car.ispublic == 1;
		if (isChecked && !isPublic) {
			fragment.showPublicInfoDialog();
		} else if (!isChecked && isPublic) {
			MainSettingFragment.requestVehiclePublic(fragment, false, "");
		}
	}
}
