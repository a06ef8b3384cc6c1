package com.tordalia.app;

import com.amap.api.maps.model.LatLng;

public class AppConstants {

	/** Rows asked for per page in list requests. */
	public static final int PAGE_SIZE = 10;

	/** The middle of the country's map, around which a track screen shades its backdrop. */
	public static final LatLng CENTER_POINT = new LatLng(34.741612, 103.710938);
}
