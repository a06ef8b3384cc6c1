/*
 * Built by CarFormeMapActivity with a start time, the old point and its offset, and run on the
 * activity's moveHandler, where it re-posts itself about every 16 ms. The activity's animating
 * flag stays set for the whole move; clearing it is the only sign here that the move has ended.
 */
package com.tordalia.app.ui.activity;

import android.os.SystemClock;
import android.view.animation.Interpolator;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

/**
 * One step of the car marker's move: places it along the way by the interpolated share of DURATION
 * since start, and posts itself again until the move is done. At the end the car's position is the
 * new one (so the next poll compares with it) and animating is cleared.
 */
class MarkerMoveRunnable implements Runnable {
	static final long DURATION = 1000;

	final CarFormeMapActivity activity;
	private final long start;
	private final Interpolator interpolator;
	private final double fromLng, deltaLng, fromLat, deltaLat;
	private final Marker marker;

	MarkerMoveRunnable(CarFormeMapActivity activity, long start, Interpolator interpolator, double fromLng, double deltaLng, double fromLat,
			double deltaLat, Marker marker) {
		this.activity = activity;
		this.start = start;
		this.interpolator = interpolator;
		this.fromLng = fromLng;
		this.deltaLng = deltaLng;
		this.fromLat = fromLat;
		this.deltaLat = deltaLat;
		this.marker = marker;
	}

	@Override
	public void run() {
		// Progress is clamped to 1 so that a late frame lands exactly on the end point: after 500
		// ms t is 0.5, after 1200 ms it is 1.
		float t = Math.min(1f, (SystemClock.uptimeMillis() - start) / (float) DURATION);
		float share = interpolator.getInterpolation(t);
		marker.setPosition(new LatLng(fromLat + share * deltaLat, fromLng + share * deltaLng));
		if (t < 1f) {
			activity.moveHandler.postDelayed(this, 16);
		} else {
			// Stores the exact end point, fromLat plus deltaLat, in both the activity's fields and
			// carInfo, rather than the last interpolated value.
			activity.latitude = activity.carInfo.latitude = fromLat + deltaLat;
			activity.longitude = activity.carInfo.longitude = fromLng + deltaLng;
			activity.animating = false;
		}
	}
}
