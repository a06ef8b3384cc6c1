/*
 * Copies the picked CityStoreItem into OnlineBooking: carrierDeptId into appoint4sId and
 * carrierDeptName into the name text, so the stored id and the shown name change together.
 */
package com.tordalia.app.ui.activity;

import com.tordalia.app.ui.dialog.CityStoreItem;
import com.tordalia.app.ui.dialog.CityStoreSelectListener;

/**
 * The store picked for a car with no bound store becomes the booking's store.
 */
class BookingStoreListener implements CityStoreSelectListener {
	final OnlineBooking activity;

	BookingStoreListener(OnlineBooking activity) {
		this.activity = activity;
	}

	@Override
	public void onStoreSelected(CityStoreItem store) {
		activity.appoint4sId = store.carrierDeptId;
		activity.appoint4sNameText.setText(store.carrierDeptName);
	}
}
