/*
 * Caches one search result row's views so recycled rows skip the lookups; the map and call buttons
 * are TextViews.
 */
package com.tordalia.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PoiSearchHolder {
	TextView numText;
	TextView nameText;
	TextView distanceText;
	TextView descText;
	TextView addressText;
	TextView teleText;
	TextView mapButton;
	TextView telButton;
	ImageView picImage;
	ImageView gotoDetailImage;

	final PoiSearchAdapter adapter;

	PoiSearchHolder(PoiSearchAdapter poiSearchAdapter) {
		adapter = poiSearchAdapter;
	}
}
