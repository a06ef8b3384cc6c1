/*
 * Builds on BasePoiMapActivity so that subclasses override setupMap, initViews and initData
 * instead of onCreate. All three hooks run inside setContentView, in that order, after the layout
 * is set. showMarkers and clearMarkers keep a two-way link between each MapMarker and its AMap
 * Marker, so a marker can be traced to its data and removed later.
 */
package com.tordalia.client.ui.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.tordalia.app.marker.MapMarker;
import com.tordalia.app.ui.base.BasePoiMapActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Map screen of vehicles and people. Setting the layout sets up the map (setupMap), the views
 * (initViews, by default the title bar of setupActionBar) and the data (initData, by default the
 * map follows the user's location). Markers of a map of MapMarkers carry their MapMarker as the
 * Marker's object.
 */
public class BaseChatPoiMapActivity extends BasePoiMapActivity {

	protected Map<String, MapMarker> markers = new HashMap<String, MapMarker>();

	@Override
	public void setContentView(int layoutResID) {
		// The layout goes in first so that the three hooks work on its views.
		super.setContentView(layoutResID);
		setupMap();
		initViews();
		initData();
	}

	protected void setupMap() {
		initMap();
	}

	protected void initViews() {
		setupActionBar();
	}

	protected void setupActionBar() {
		resetActionBar();
	}

	/** A plain title bar: the back button and no right button. */
	protected void resetActionBar() {
		titleBar.showBackButton();
		titleBar.getRightButton().setVisibility(View.GONE);
	}

	protected void initData() {
		setLocateEnabled(true);
	}

	/** Shows the user's location on the map, and the first fix centres the map on it. */
	protected void setLocateEnabled(boolean enabled) {
		setMyLocationVisible(enabled);
		setFollowLocation(enabled);
	}

	protected void showMarkers(Map<String, MapMarker> mapMarkers) {
		for (Map.Entry<String, MapMarker> entry : mapMarkers.entrySet()) {
			MapMarker mapMarker = entry.getValue();
			Bitmap bitmap = mapMarker.getRotatedBitmap();
			// Each marker's title is its key in the map, and its icon is the MapMarker's rotated
			// bitmap.
			Marker marker = getMap().addMarker(new MarkerOptions().position(new LatLng(mapMarker.getLatitude(), mapMarker.getLongitude())).title(entry.getKey())
					.icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
			// The Marker points to its MapMarker and the MapMarker keeps the Marker as its tag, so
			// a tap finds the data and clearMarkers finds the Marker to remove.
			marker.setObject(mapMarker);
			mapMarker.setTag(marker);
		}
	}

	/** Takes the markers off the map and empties the map of MapMarkers. */
	protected void clearMarkers(Map<String, MapMarker> mapMarkers) {
		for (MapMarker mapMarker : mapMarkers.values()) {
			// MapMarkers that never went through showMarkers have no tag and are skipped.
			if (mapMarker.getTag() != null) {
				((Marker) mapMarker.getTag()).remove();
			}
		}
		// The caller's map is emptied, so it can be refilled and shown again.
		mapMarkers.clear();
	}
}
