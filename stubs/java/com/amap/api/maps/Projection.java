/*
 * Only getVisibleRegion is offered, not the SDK's screen-point conversions; latitudes are clamped
 * to ±85.05112878 degrees so latToY stays finite.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

/**
 * Stand-in for the AMap SDK's Projection: Web Mercator with 256-pixel tiles, as the map tiles
 * use, for the current camera and view size.
 */
public final class Projection {
	private final AMap map;

	Projection(AMap map) {
		this.map = map;
	}

	/** The bounds the view shows around the camera target at the camera zoom. */
	public VisibleRegion getVisibleRegion() {
		double scale = worldSize(map.getCameraPosition().zoom);
		LatLng target = map.getCameraPosition().target;
		double x = lngToX(target.longitude) * scale;
		double y = latToY(target.latitude) * scale;
		double halfWidth = map.viewWidth() / 2.0;
		double halfHeight = map.viewHeight() / 2.0;
		LatLng southwest = new LatLng(yToLat((y + halfHeight) / scale), xToLng((x - halfWidth) / scale));
		LatLng northeast = new LatLng(yToLat((y - halfHeight) / scale), xToLng((x + halfWidth) / scale));
		return new VisibleRegion(new LatLngBounds(southwest, northeast));
	}

	static double worldSize(float zoom) {
		return 256 * Math.pow(2, zoom);
	}

	/** Longitude to x in [0,1] across the world. */
	static double lngToX(double lng) {
		return (lng + 180) / 360;
	}

	/** Latitude to y in [0,1] from north to south. */
	static double latToY(double lat) {
		double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, lat))));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	static double xToLng(double x) {
		return x * 360 - 180;
	}

	static double yToLat(double y) {
		return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
	}
}
