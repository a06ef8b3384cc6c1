/*
 * Opens one rescue point from the SOS list on the POI map screen. The bean's department name,
 * address, phone, note and coordinates become intent extras, and the rescue-point string resource
 * is used as the type label.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.apai.chixingtianxia.R;
import com.tordalia.app.bean.SosPositionBean;

class SosNavigateClickListener implements OnClickListener {
	final SosPositionListActivity activity;
	private final SosPositionBean bean;

	SosNavigateClickListener(SosPositionListActivity activity, SosPositionBean bean) {
		this.activity = activity;
		this.bean = bean;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity.getBaseContext(), PoiSearchResultMapActivity.class);
		// Every rescue point gets the same fixed id "0"; the remaining extras carry its actual
		// details.
		intent.putExtra("poi_id", "0");
		intent.putExtra("poi_name", bean.detail.deptName);
		intent.putExtra("poi_address", bean.detail.address);
		intent.putExtra("poi_tele", bean.detail.rescuePhone);
		intent.putExtra("poi_desc", bean.detail.deptNote);
		intent.putExtra("poi_type", activity.getString(R.string.rescuepoint));
		// Coordinates travel under the longitudeString and latitudeString keys, in whatever form
		// the bean holds them.
		intent.putExtra("longitudeString", bean.detail.longitude);
		intent.putExtra("latitudeString", bean.detail.latitude);
		activity.startActivity(intent);
	}
}
