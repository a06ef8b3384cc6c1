/*
 * Copies the options' points, so later changes to the options don't reach it.
 */
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap SDK's Polyline: a line kept by its AMap until removed.
 */
public final class Polyline {
	private final AMap map;
	private final List<LatLng> points;
	private final int color;

	public Polyline(AMap map, PolylineOptions options) {
		this.map = map;
		points = new ArrayList<LatLng>(options.points);
		color = options.color;
	}

	public void remove() {
		map.removeOverlay(this);
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public int getColor() {
		return color;
	}
}
