/*
 * Opens PoiSearchResultMapActivity for one search result. It passes the result's id, name,
 * address, phone, type, description and coordinates as string-keyed intent extras, and starts the
 * activity from the adapter's Activity.
 */
package com.tordalia.app.adapter;

import android.content.Intent;
import android.view.View;

import com.tordalia.app.info.PoiInfo;
import com.tordalia.app.ui.activity.PoiSearchResultMapActivity;

class PoiMapClickListener implements View.OnClickListener {

	private final PoiInfo poi;

	final PoiSearchAdapter adapter;

	PoiMapClickListener(PoiSearchAdapter poiSearchAdapter, PoiInfo poi) {
		adapter = poiSearchAdapter;
		this.poi = poi;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, PoiSearchResultMapActivity.class);
		intent.putExtra("poi_id", poi.poiId);
		intent.putExtra("poi_name", poi.name);
		intent.putExtra("poi_address", poi.address);
		intent.putExtra("poi_tele", poi.tele);
		intent.putExtra("poi_type", poi.type);
		intent.putExtra("poi_desc", poi.desc);
		intent.putExtra("longitudeString", poi.longitude);
		intent.putExtra("latitudeString", poi.latitude);

		adapter.activity.startActivity(intent);
	}
}
