/*
 * Info-window calls go to its AMap; getIcons returns the options' own list, not a copy.
 */
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;

/**
 * Stand-in for the AMap SDK's Marker: a point on the map, kept by its AMap until removed.
 */
public final class Marker {
	private final AMap map;
	private LatLng position;
	private final String title;
	private final ArrayList<BitmapDescriptor> icons;
	private Object object;

	public Marker(AMap map, MarkerOptions options) {
		this.map = map;
		position = options.position;
		title = options.title;
		icons = options.icons;
	}

	public void remove() {
		map.removeMarker(this);
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}

	public String getTitle() {
		return title;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public LatLng getPosition() {
		return position;
	}

	public ArrayList<BitmapDescriptor> getIcons() {
		return icons;
	}

	public void showInfoWindow() {
		map.showInfoWindow(this);
	}

	public void hideInfoWindow() {
		map.hideInfoWindow(this);
	}

	public boolean isInfoWindowShown() {
		return map.getInfoWindowMarker() == this;
	}
}
