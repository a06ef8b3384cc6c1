/*
 * Holds one grid cell's image and name views together with the owning adapter.
 */
package com.tordalia.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PoiGridHolder {
	ImageView image;
	TextView text;

	final PoiGridAdapter adapter;
	PoiGridHolder(PoiGridAdapter poiGridAdapter) {
		adapter = poiGridAdapter;
	}
}
