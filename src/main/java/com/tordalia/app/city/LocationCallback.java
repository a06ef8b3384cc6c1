/*
 * Single-method listener that LocationService notifies when the reported city changes.
 */
package com.tordalia.app.city;

public interface LocationCallback {
	
	public abstract void onCityChanged(String city);
}
