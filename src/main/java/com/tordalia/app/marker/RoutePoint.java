/*
 * Immutable latitude, longitude and altitude triple; all three are fixed in the constructor and
 * only readable afterwards.
 */
package com.tordalia.app.marker;

public class RoutePoint {
	private double latitude;
	private double longitude;
	private double altitude;
	
	public RoutePoint(double lat, double lng, double alt) {
		this.latitude = lat;
		this.longitude = lng;
		this.altitude = alt;
	}
	
	public double getAltitude() {
		return altitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

}
