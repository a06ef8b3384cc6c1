/*
 * Mirrors the user's stored settings from one SharedPreferences object into public fields. The
 * constructor registers this object as a change listener and loads every field. Each later change
 * to any key reloads all fields, not just the changed one. Assigning a field changes only this
 * object; nothing here writes it back, and the next reload overwrites it. finalize unregisters the
 * listener.
 */
package com.tordalia.app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tordalia.app.bean.CarInfo;
import com.tordalia.oxygen.util.JsonUtils;
import com.tordalia.oxygen.util.Logger;

import java.util.ArrayList;

public class UserPrefs implements SharedPreferences.OnSharedPreferenceChangeListener {

	private final SharedPreferences preferences;
	public String tag = this.getClass().getSimpleName();

	public UserPrefs(SharedPreferences preferences) {
		this.preferences = preferences;
		// Registers before the first load, so any later write to these preferences triggers
		// loadPrefs.
		this.preferences.registerOnSharedPreferenceChangeListener(this);
		loadPrefs(this.preferences);
	}
	
	/**
	 * Convenience for getting the app's default preferences to pass to the constructor.
	 */
	public static SharedPreferences getDefaultPrefs(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public String username;
	public String password;
	public String userId;
	public String mobile;
	public String nickName;
	public String realName;
	public String email;
	public String userType;
	public String corpId;
	public String corpName;
	public String birthday;//出生日期
	public String deptId;
	public String operatorDeptId;//运营商dept
	public String operatorCorpId;//运营商corp
	public String vspId;
	public String authId;
	public String isBind;
	public String deptName;
	public String provinceId;
	public String provinceName;
	public String cityId;
	public String cityName;
	public String longitude;
	public String latitude;
	public int versionFlag;
	public int firstOpen;//1 until the first sign-in stores 2
	
	public ArrayList<CarInfo> cars;

	public int defaultPrivIndex;
	public String defaultPrivObjId;
	public String privLpno;
	public String privIdName;
	
	public String qqTokenExpireTime;
	public String sinaTokenExpireTime;
	
	public String pushId;
	
	public String openAccessorySet;
	public String openSendDangerSet;
	public String openResuceSet;
	
	/**
	 * Missing string keys become "", and missing ints get the defaults given below. The whole pass
	 * is timed and logged at debug level.
	 */
	private void loadPrefs(SharedPreferences prefs) {
	    long startTime = System.currentTimeMillis();
		username = prefs.getString("username", "");
		password = prefs.getString("password", "");
		userId = prefs.getString("userId", "");
		mobile = prefs.getString("mobile", "");

		nickName = prefs.getString("nickName", "");
		realName = prefs.getString("realName", "");
		email = prefs.getString("email", "");
		userType = prefs.getString("userType", "");
		corpId = prefs.getString("corpId", "");
		corpName = prefs.getString("corpName", "");
		birthday = prefs.getString("birthday", "");
		deptId = prefs.getString("deptId", "");
		operatorDeptId=prefs.getString("operatorDeptId", "");
		operatorCorpId=prefs.getString("operatorCorpId", "");
		vspId = prefs.getString("vspId", "");
		authId = prefs.getString("authId", "");
		isBind = prefs.getString("isBind", "");
		deptName = prefs.getString("deptName", "");
		provinceId = prefs.getString("provinceId", "");
		provinceName = prefs.getString("provinceName", "");
		cityId = prefs.getString("cityId", "");
		cityName = prefs.getString("cityName", "");
		longitude = prefs.getString("longitude", "");
		latitude = prefs.getString("latitude", "");

		defaultPrivObjId = prefs.getString("defaultPrivObjId", "");
		privLpno = prefs.getString("privLpno", "");
		privIdName = prefs.getString("privIdName", "");
		
		qqTokenExpireTime = prefs.getString("qqTokenExpireTime", "");
		sinaTokenExpireTime = prefs.getString("sinaTokenExpireTime", "");

		// The car list is stored as JSON under "mycars" and parsed with the list type from
		// CarListTypeToken. The result replaces the previous list on each reload.
		cars = (ArrayList<CarInfo>) JsonUtils.fromJson(prefs.getString("mycars", ""), new CarListTypeToken().getType());
		defaultPrivIndex = prefs.getInt("defaultPrivIndex", 0);
		firstOpen = prefs.getInt("firstOpen", 1);
		pushId = prefs.getString("pushId", "");
		// The key is built by prefixing the username, so user "abc" reads "1.3_abc". It depends on
		// username, which must therefore be loaded first, as it is above.
		versionFlag=prefs.getInt("1.3_"+username, 1);
		openAccessorySet=prefs.getString("openAccessorySet", "");
		openSendDangerSet=prefs.getString("openSendDangerSet", "");
		openResuceSet=prefs.getString("openResuceSet", "");
		long endTime = System.currentTimeMillis();
		Logger.debug(tag, "loadPrefs time:"+(endTime-startTime));
	}

	@Override
	protected void finalize() {
		preferences.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		Logger.debug(tag, "onSharedPreferenceChanged(): "+key);
		loadPrefs(this.preferences);
	}
}
