/*
 * Copies the store card's current on-screen name and phone text, plus the activity's longitude and
 * latitude, into the sosname, soslongitude, soslatitude and sostele extras, so the map shows what
 * the card displays at the moment of the tap.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * The store card's "map" button: shows the store on the map with its name and contact phone.
 */
class MapMenuListener implements View.OnClickListener {
	final Introduce4sListActivity activity;

	MapMenuListener(Introduce4sListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SosListMapActivity.class);
		intent.putExtra("sosname", activity.nameText.getText().toString());
		intent.putExtra("soslongitude", activity.longitude);
		intent.putExtra("soslatitude", activity.latitude);
		intent.putExtra("sostele", activity.contactPhoneText.getText().toString());
		activity.startActivity(intent);
	}
}
