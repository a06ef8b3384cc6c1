package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

/**
 * Stand-in for the AMap location SDK's AMapLocation: a fix with the city and street address the
 * SDK looks up for it, and its error.
 */
public class AMapLocation extends Location {
	private final String city;
	private final String address;
	private final AMapLocException exception;

	public AMapLocation(String provider, String city, String address, int errorCode) {
		super(provider);
		this.city = city;
		this.address = address;
		exception = new AMapLocException(errorCode);
	}

	public String getCity() {
		return city;
	}

	public String getAddress() {
		return address;
	}

	public AMapLocException getAMapException() {
		return exception;
	}
}
