/*
 * Limits, colours and width are static and shared by every segment, so setResources must run
 * before finish or they are all still zero. addPoint collects points and a running speed sum;
 * finish turns them into options.
 */
package com.tordalia.app.ui.base;

import android.content.res.Resources;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.apai.chixingtianxia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A run of track points drawn as one polyline, coloured by the run's average speed (km/h): slow,
 * medium or fast. Colours, limits and width come from the resources given to setResources.
 */
class PolylineSegment {
	private static int slowColor;
	private static int mediumColor;
	private static int fastColor;
	private static int slowLimit;
	private static int fastLimit;
	private static float width;

	private final List<LatLng> points = new ArrayList<LatLng>();
	private double speedSum;
	/** Built by finish. */
	PolylineOptions options;

	static void setResources(Resources resources) {
		slowColor = resources.getColor(R.color.route_speed_slow);
		mediumColor = resources.getColor(R.color.route_speed_medium);
		fastColor = resources.getColor(R.color.route_speed_fast);
		slowLimit = resources.getInteger(R.integer.route_speed_slow_limit);
		fastLimit = resources.getInteger(R.integer.route_speed_fast_limit);
		width = resources.getDimension(R.dimen.route_width);
	}

	void addPoint(LatLng point, double speed) {
		points.add(point);
		speedSum += speed;
	}

	void finish() {
		// An empty segment averages 0. Speeds 20, 40 and 60 sum to 120 over 3 points, an average
		// of 40, which is medium when slowLimit is at most 40 and fastLimit is above it.
		double averageSpeed = points.isEmpty() ? 0 : speedSum / points.size();
		// Below slowLimit is slow; from slowLimit up to just below fastLimit is medium; fastLimit
		// or above is fast.
		int color = averageSpeed < slowLimit ? slowColor : averageSpeed < fastLimit ? mediumColor : fastColor;
		options = new PolylineOptions().color(color).width(width).add(points.toArray(new LatLng[points.size()]));
	}
}
