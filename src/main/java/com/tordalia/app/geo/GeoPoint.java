/*
 * Holds a latitude/longitude pair plus an optional address label, built through create. toString
 * joins all three with commas, for example 39.9,116.4,null when no address is set.
 */
package com.tordalia.app.geo;

public class GeoPoint {
	public static GeoPoint create(double lat, double lng){
		GeoPoint p = new GeoPoint();
		p.latitude = lat;
		p.longitude = lng;
		return p;
	}
	
	public double getLatitude(){
		return latitude;
	}
	
	public double getLongitude(){
		return longitude;
	}
	
	private double latitude;
	private double longitude;
	private String address;

	public void setAddress(String name){
		this.address = name;
	}
	
	@Override
	public String toString(){
		return latitude + "," + longitude + "," + address;
	}
}
