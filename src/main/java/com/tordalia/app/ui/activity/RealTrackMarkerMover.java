/*
 * Carries one track fix to CarFormeMapActivity.animateMarker so the marker move can be posted as a
 * single Runnable.
 */
package com.tordalia.app.ui.activity;

import com.tordalia.app.bean.ServiceObjsRealTrackBean;

/** Moves the car marker from the track's last position to its new one. */
class RealTrackMarkerMover implements Runnable {
	final CarFormeMapActivity activity;
	private final ServiceObjsRealTrackBean.Track track;

	RealTrackMarkerMover(CarFormeMapActivity activity, ServiceObjsRealTrackBean.Track track) {
		this.activity = activity;
		this.track = track;
	}

	@Override
	public void run() {
		// The order is from-latitude, from-longitude, to-latitude, to-longitude: the track's last
		// position, then its new one.
		activity.animateMarker(track.lastLatitude, track.lastLongitude, track.latitude, track.longitude);
	}
}
