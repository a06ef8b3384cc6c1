package com.amap.api.location;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.apai.chixingtianxia.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AMap location SDK's LocationManagerProxy (a device: GPS and network location
 * are not rebuilt). Each request gets one fix, posted on the main thread: the point, city and
 * street address of this device, read from the system properties location.lat, location.lng,
 * location.city and location.address, else from the string resources location_lat,
 * location_lng, location_city and location_address. The system property location.error, when
 * set, is reported as the fix's error code.
 */
public class LocationManagerProxy {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, Runnable> pending = new HashMap<AMapLocationListener, Runnable>();

	private LocationManagerProxy(Context context) {
		this.context = context;
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/**
	 * minTime and minDistance are ignored in this stub, so each request gets exactly one fix,
	 * unlike the AMap SDK, where a positive minTime keeps updates coming.
	 */
	public void requestLocationData(final String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		removeUpdates(listener);
		Runnable report = new Runnable() {
			@Override
			public void run() {
				pending.remove(listener);
				listener.onLocationChanged(currentFix(provider));
			}
		};
		pending.put(listener, report);
		handler.post(report);
	}

	private AMapLocation currentFix(String provider) {
		String address = setting("location.address", R.string.location_address);
		AMapLocation location = new AMapLocation(provider, setting("location.city", R.string.location_city), address,
				Integer.parseInt(System.getProperty("location.error", "0")));
		location.setLatitude(Double.parseDouble(setting("location.lat", R.string.location_lat)));
		location.setLongitude(Double.parseDouble(setting("location.lng", R.string.location_lng)));
		location.setTime(System.currentTimeMillis());
		Bundle extras = new Bundle();
		extras.putString("desc", address);
		location.setExtras(extras);
		return location;
	}

	private String setting(String property, int resource) {
		String value = System.getProperty(property);
		return value != null ? value : context.getString(resource);
	}

	public void removeUpdates(AMapLocationListener listener) {
		Runnable report = pending.remove(listener);
		if (report != null)
			handler.removeCallbacks(report);
	}

	public void destroy() {
		for (Runnable report : pending.values())
			handler.removeCallbacks(report);
		pending.clear();
	}
}
