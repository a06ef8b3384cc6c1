/*
 * The points are copied from the options when the polygon is built.
 */
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap SDK's Polygon: a filled area kept by its AMap until removed.
 */
public final class Polygon {
	private final AMap map;
	private final List<LatLng> points;

	public Polygon(AMap map, PolygonOptions options) {
		this.map = map;
		points = new ArrayList<LatLng>(options.points);
	}

	public void remove() {
		map.removeOverlay(this);
	}

	public List<LatLng> getPoints() {
		return points;
	}
}
