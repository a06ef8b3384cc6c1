/*
 * Turns the nearby fragment's filter on when the button is checked and off when it is unchecked.
 */
package com.tordalia.client.ui.fragment;

import android.widget.CompoundButton;

class NearbyCheckListener implements CompoundButton.OnCheckedChangeListener {
	final MainNearByFragment fragment;

	NearbyCheckListener(MainNearByFragment nearby) {
		fragment = nearby;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			fragment.nearbyFilter.enable();
		} else {
			fragment.nearbyFilter.disable();
		}
	}
}
