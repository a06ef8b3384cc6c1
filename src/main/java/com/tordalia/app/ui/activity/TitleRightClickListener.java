/*
 * Chooses by the activity's runtime type. Any MenuPathActivity, such as RentCarActivity, gets
 * onPathChanged, which there opens the city dialog. Every other activity starts
 * PoiSearchMapActivity.
 */
package com.tordalia.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * The title's right button: asks a path screen to change its path (MarketingActivity: the store);
 * on the car's map it opens the POI search.
 */
class TitleRightClickListener implements View.OnClickListener {
	final Activity activity;

	TitleRightClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity instanceof MenuPathActivity) {
			((MenuPathActivity) activity).onPathChanged();
		} else {
			activity.startActivity(new Intent(activity, PoiSearchMapActivity.class));
		}
	}
}
