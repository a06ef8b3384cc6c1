/*
 * Only the bounds, without the SDK's four corner points.
 */
package com.amap.api.maps.model;

/**
 * Stand-in for the AMap SDK's VisibleRegion: the part of the map the view shows.
 */
public final class VisibleRegion {
	public final LatLngBounds latLngBounds;

	public VisibleRegion(LatLngBounds latLngBounds) {
		this.latLngBounds = latLngBounds;
	}
}
