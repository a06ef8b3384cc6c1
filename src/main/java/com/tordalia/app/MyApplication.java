package com.tordalia.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.apai.chixingtianxia.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.city.LocationService;
import com.tordalia.app.prefs.UserPrefs;
import com.tordalia.app.ui.activity.MapHelper;
import com.tordalia.oxygen.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the state that all screens share: the signed-in user (mirrored from the default
 * preferences by UserPrefs), the current car, the server settings, a session cache and the
 * backend URLs. The URLs are the string resource server_host (or the system property
 * server.host when set) plus one path each.
 */
public class MyApplication extends Application {

	public static MyApplication instance;

	public static String serverUrl;
	public static String requestUrl;
	public static String apiUrl;
	public static String userUrl;
	public static String pushServerUrl;
	public static String uploadUrl;
	public static String peccQueryUrl;
	public static String serviceUrl;
	public static String imageServerUrl;

	public static String userAgent;
	public static String sdk;
	public static String imei;
	public static String imsi;

	public static int screenWidth;
	public static int screenHeight;
	public static float defaultZoom = 15f;

	/** Unread message counts keyed by message type id. */
	public static HashMap<String, Integer> msgCountMap = new HashMap<String, Integer>();
	/** Objects handed from one screen to the next; emptied on logout. */
	public static HashMap<String, Object> sessionCache = new HashMap<String, Object>();

	/** Set while the news thread must not run; CarAddActivity clears it before restarting it. */
	public boolean newsThreadStopped;

	private static UserPrefs userPrefs;
	private static CarInfo currentCar;
	private static Config config = new Config();

	/**
	 * Server-side settings, as the init reply's detail carries them (see setConfig).
	 */
	public static class Config {
		public String switchTime;
		public String imageUrlPrefix;
		public String iconUrlPrefix;
		public String examSeconds;
		public String styleNames;
		public String defaultVspId;
		public String defaultAuthId;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		String host = System.getProperty("server.host", getString(R.string.server_host));
		serverUrl = host + "/api/server";
		requestUrl = host + "/api/request";
		apiUrl = host + "/api/api";
		userUrl = host + "/api/user";
		pushServerUrl = host + "/api/push";
		uploadUrl = host + "/api/upload";
		peccQueryUrl = host + "/pecc";
		serviceUrl = host + "/service";
		imageServerUrl = host + "/images/";
		userAgent = Build.MODEL;
		sdk = String.valueOf(Build.VERSION.SDK_INT);
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		try {
			imei = tm.getDeviceId();
			imsi = tm.getSubscriberId();
		} catch (SecurityException e) {
			// without READ_PHONE_STATE the device ids stay unset and are left out of requests
		}
		userPrefs = new UserPrefs(UserPrefs.getDefaultPrefs(this));
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		MapHelper.registerFrontTracker(this);
		LocationService.init(this);
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public static UserPrefs getUserPrefs() {
		return userPrefs;
	}

	public static UserPrefs getUserInfo() {
		return userPrefs;
	}

	public static CarInfo getCurrentCar() {
		return currentCar;
	}

	public static CarInfo getCurrentVehicle() {
		return currentCar;
	}

	public static CarInfo getCarInfo() {
		return currentCar;
	}

	/** The current car carries the 4S store (authId, vspId) the user is served by. */
	public static CarInfo getAuthInfo() {
		return currentCar;
	}

	/** Booking is for the current car; without one there is nothing to book. */
	public static CarInfo getBookingInfo() {
		return currentCar;
	}

	public static void setCurrentCar(CarInfo car) {
		currentCar = car;
	}

	/** Stores a changed car back into the saved car list (and the current car when it is that one). */
	public static void updateCarInfo(CarInfo car) {
		ArrayList<CarInfo> cars = userPrefs.cars;
		for (int i = 0; cars != null && i < cars.size(); i++) {
			if (cars.get(i).objId.equals(car.objId)) {
				cars.set(i, car);
			}
		}
		if (currentCar != null && car.objId.equals(currentCar.objId)) {
			currentCar = car;
		}
		SharedPreferences.Editor editor = UserPrefs.getDefaultPrefs(instance).edit();
		editor.putString("mycars", JsonUtils.toJson(cars));
		editor.commit();
	}

	public static Config getConfig() {
		return config;
	}

	public static Config getAppConfig() {
		return config;
	}

	public static Config getServerConfig() {
		return config;
	}

	public static Config getDefaultInfo() {
		return config;
	}

	/** Takes the server settings from a reply's detail JSON. */
	public static void setConfig(String detailJson) {
		config = (Config) JsonUtils.fromJson(detailJson, Config.class);
	}

	public static int getNewMessageCount() {
		int count = 0;
		for (Integer n : msgCountMap.values()) {
			count += n;
		}
		return count;
	}

	public static void putCache(String key, Object value) {
		sessionCache.put(key, value);
	}

	public static void putData(String key, Object value) {
		putCache(key, value);
	}

	public static Object getCache(String key) {
		return sessionCache.get(key);
	}

	public static Object getData(String key) {
		return getCache(key);
	}

	public static Object getObject(String key) {
		return getCache(key);
	}

	/** Opens the signed-in account's chat connection (see client.data.ChatConnection). */
	public void startServices() {
		com.tordalia.client.data.ChatConnection.start(this);
	}

	public void stopServices() {
		com.tordalia.client.data.ChatConnection.stop();
	}

	/** Restores the signed-in account's current car from the stored car list, before the list is loaded again. */
	public void loadAccountData() {
		ArrayList<CarInfo> cars = userPrefs.cars;
		setCurrentCar(cars != null && userPrefs.defaultPrivIndex < cars.size() ? cars.get(userPrefs.defaultPrivIndex) : null);
	}

	/** The shared guest account keeps no car from an earlier session: its car comes with the car list. */
	public void loadGuestData() {
		setCurrentCar(null);
	}

	/** What the settings' share item sends. */
	public static class ShareInfo {
		public String content;
	}

	public static ShareInfo getShareInfo() {
		ShareInfo info = new ShareInfo();
		info.content = instance.getString(R.string.share_content);
		return info;
	}

	/** Tells the screens showing unread counts (home badge, message types) that msgCountMap changed. */
	public static void refreshMsgCount() {
		instance.sendBroadcast(new Intent("com.tordalia.msg.receiver"));
	}
}
