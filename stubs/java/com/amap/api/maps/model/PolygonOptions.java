/*
 * addAll appends, so repeated calls accumulate points.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap SDK's PolygonOptions.
 */
public final class PolygonOptions {
	final List<LatLng> points = new ArrayList<LatLng>();
	int fillColor;
	float strokeWidth = 10f;

	public PolygonOptions addAll(Iterable<LatLng> points) {
		for (LatLng point : points)
			this.points.add(point);
		return this;
	}

	public PolygonOptions fillColor(int color) {
		fillColor = color;
		return this;
	}

	public PolygonOptions strokeWidth(float width) {
		strokeWidth = width;
		return this;
	}
}
