/*
 * Wraps the AMap location client as a process-wide singleton that keeps the latest fix, address
 * and city. init must run before getInstance, which otherwise returns null. The constructor starts
 * periodic updates, which arrive in onLocationChanged(AMapLocation). Each successful fix replaces
 * the stored point and posts it on the default EventBus. The very first fix is also pushed to
 * CardManager, and the single registered LocationCallback is told when the city changes.
 */
package com.tordalia.app.city;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.tordalia.app.MyApplication;
import com.tordalia.app.geo.GeoPoint;
import com.tordalia.client.data.CardManager;

import de.greenrobot.event.EventBus;

public class LocationService implements AMapLocationListener {
	private LocationManagerProxy locationProxy;

	private static LocationService instance;

	private LocationService(Context context) {
		locationProxy = LocationManagerProxy.getInstance(context);
		// Asks for "lbs" updates every 60*1000 = 60000 ms with a minimum distance of 200, with
		// this object as the listener.
		locationProxy.requestLocationData(
				"lbs", 60*1000, 200, this); 
	}

	public static LocationService getInstance() {
		return instance;
	}
	
	public static void init(Context context){
		instance = new LocationService(context);
	}
	
	private GeoPoint lastLocation;
	private String city;
	private String address;
	private LocationCallback callback;
	private boolean firstFix = true;
	
	public void setCallback(LocationCallback callback){
		this.callback = callback;
	}
	
	public String getCity(){
		return city;
	}
	
	public String getAddress(){
		return address;
	}
	
	/**
	 * Before the first fix both getters return 0; use reportLocation to learn whether a fix
	 * exists.
	 */
	public Double getLatitude(){
		return lastLocation != null ? lastLocation.getLatitude() : 0d;
	}
	
	public Double getLongitude(){
		return lastLocation != null ? lastLocation.getLongitude() : 0d;
	}
	
	/**
	 * Re-posts the last fix to EventBus subscribers. It returns false and posts nothing when no
	 * fix has arrived yet.
	 */
	public boolean reportLocation(){
		if (lastLocation != null)
			EventBus.getDefault().post(lastLocation);
		return lastLocation != null;
		
	}
	
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onLocationChanged(AMapLocation loc) {
		// Error code 0 marks a usable fix; any other code leaves all stored state unchanged.
		if (loc != null && loc.getAMapException().getErrorCode() == 0) {
			String city = loc.getCity();
			this.address = loc.getAddress();
			lastLocation = GeoPoint.create(loc.getLatitude(), loc.getLongitude());
			lastLocation.setAddress(city);
			
			// Only the first successful fix goes to CardManager; later fixes just update the
			// fields and the bus.
			if (firstFix) {
				CardManager.getInstance().updateLocation(MyApplication.instance, lastLocation);
				firstFix = false;
			}
			
			Log.i("LocManager", "onReceiveLocation:" + lastLocation);
			
			EventBus.getDefault().post(lastLocation);
			
			// The local city shadows the field, and the callback fires only on a non-null change.
			// For example, fixes in cities A, A, B notify twice: once for the first A and once for
			// B.
			if (city != null && !city.equals(this.city)){
				this.city = city;
				if (callback != null)
					callback.onCityChanged(city);
			}
		}
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

}
