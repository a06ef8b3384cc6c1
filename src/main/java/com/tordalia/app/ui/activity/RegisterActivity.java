/*
 * Runs a multi-page registration flow in a view pager whose swiping is disabled, so pages change
 * only through setCurrentItem calls. Through RegisterFormHost, the activity also acts as the
 * shared form store for its pages: city, phone and vehicle fields live here, and the pages read
 * and write them. On creation it opens the page chosen by the intent, applies a cached city list
 * to the located city, and then posts a city-list request. A successful RegisterBean response
 * stores the VIN, shows the tip on the vehicle page and moves the pager there.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.RegisterBean;
import com.tordalia.app.city.LocationService;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.OFNetWorkThread;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.fragment.BindingVehicleFragment;
import com.tordalia.app.ui.fragment.RegisterFragment;
import com.tordalia.app.ui.fragment.VehicleInfoFragment;
import com.tordalia.app.ui.widget.CustomViewPager;
import com.tordalia.app.utils.RegisterFormHost;
import com.tordalia.app.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivtiy implements RegisterFormHost {
	RegisterBean registerBean;
	String phone;
	String cityId;
	String provinceId;
	String cityName;
	String licensePlate;
	String vin;
	String engineNumber;
	String vehicleType;
	String ownerName;
	/**
	 * Static, so it outlives this activity: onCreate replaces it only when the login extra is
	 * non-empty, and otherwise the previous value carries over to the next registration.
	 */
	public static String loginName = "";
	public static String loginActivityClassName = "LoginActivity";
	RegisterFragment registerFragment;
	VehicleInfoFragment vehicleInfoFragment;
	BindingVehicleFragment bindingVehicleFragment;
	CustomViewPager viewPager;
	RegisterPagerAdapter pagerAdapter;
	/**
	 * Page to open first. It defaults to 0 and comes from the pagerItem extra, which Bundle.getInt
	 * also reads as 0 when the extra is absent.
	 */
	int pagerItem = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_pager);
		setTitleText(R.string.register_title);
		MapHelper.init();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			pagerItem = bundle.getInt("pagerItem");
			if (!StringUtils.isEmpty(bundle.getString("login"))) {
				loginName = bundle.getString("login");
			}
		}
		pagerAdapter = new RegisterPagerAdapter(this, getSupportFragmentManager(), this);
		viewPager = (CustomViewPager) this.findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(pagerItem);
		// With paging off, the user cannot swipe past a page, so navigation goes through
		// setCurrentItem, as in uiSuccess.
		viewPager.setPagingEnabled(false);
		viewPager.setOnTouchListener(new RegisterTouchListener(this));
		viewPager.setOnPageChangeListener(new RegisterPageChangeListener(this));
		// Runs after the adapter exists because findCityInJson asks the adapter for page 0.
		initCityData();
	}

	/**
	 * Applies the cached city list to the current city, then requests a fresh list.
	 */
	private void initCityData() {
		String cityJson = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString(
				"cityjson", "");
		if (!TextUtils.isEmpty(cityJson)) {
			findCityInJson(LocationService.getInstance().getCity(), cityJson);
		}
		requestCityList();
	}

	/**
	 * 
	 * description:[获取城市列表]
	 */
	private void requestCityList() {
		// Each call creates a new thread group named after this class, and the reply comes back
		// through a RegisterResponseHandler bound to this activity.
		ThreadGroup tg = new ThreadGroup(getClass().getName());
		OFNetWorkThread thread = new OFNetWorkThread(tg, "cityList",
				new RegisterResponseHandler(this));
		// Longitude and latitude become strings by concatenation with an empty string, so a
		// longitude of 116.4 is sent as "116.4".
		String postValue = PackagePostData.cityTreeByCurrentCity(
				LocationService.getInstance().getLongitude() + "", LocationService.getInstance().getLatitude() + "", "");
		thread.post(MyApplication.serverUrl, null, postValue, null);
	}

	@Override
	public void uiSuccess(OFNetMessage message) {
		// Expects a RegisterBean whose detail.register and detail.tip are filled; a response of
		// any other type throws ClassCastException here.
		RegisterBean responsebean = (RegisterBean) message.responsebean;
		setRegisterBean(responsebean);
		// The VIN from the server replaces any value a page set earlier through setVin.
		setVin(responsebean.detail.register.vin);
		// Page 1 must already exist in the adapter; its tip is shown before the pager moves to it.
		vehicleInfoFragment = (VehicleInfoFragment) pagerAdapter.getFragment(1);
		vehicleInfoFragment.showVehicle(responsebean.detail.tip);
		viewPager.setCurrentItem(1);
	}

	@Override
	public void uiFailure(OFNetMessage message) {
		super.uiFailure(message);
	}

	@Override
	public void uiError(OFNetMessage message) {
		super.uiError(message);
	}

	@Override
	public String getPhone() {
		// Falls back to the logged-in user's mobile number and keeps it, so later calls skip the
		// lookup until setPhone replaces it.
		if (StringUtils.isEmpty(phone)) {
			phone = MyApplication.getUserInfo().mobile;
		}
		return phone;
	}

	public void setRegisterBean(RegisterBean registerBean) {
		this.registerBean = registerBean;
	}

	@Override
	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Looks up the city with the given name in the city list JSON and passes
	 * its ids and name to the register page.
	 */
	public void findCityInJson(String cname, String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.has("detail")) {
				jsonObject = jsonObject.getJSONObject("detail");
				if (jsonObject.has("letterList")) {
					JSONArray letterList = jsonObject.getJSONArray("letterList");
					// The loops never break, so every city with a matching name is applied and the
					// last match wins; a missing key at any level skips that branch silently.
					for (int i = 0; i < letterList.length(); i++) {
						JSONObject letter = (JSONObject) letterList.get(i);
						if (letter.has("cityList")) {
							JSONArray cityList = letter.getJSONArray("cityList");
							for (int j = 0; j < cityList.length(); j++) {
								JSONObject city = (JSONObject) cityList.get(j);
								if (city.has("cityName") && city.getString("cityName").equals(cname)) {
									// If page 0 has not been created yet (always so for the cached
									// list in onCreate), the ids are kept here and the page shows
									// them when it is created.
									RegisterFragment rf = (RegisterFragment) pagerAdapter.getFragment(0);
									if (rf != null) {
										rf.setCityId(city.getString("cityId"));
										rf.setProvinceId(city.getString("provinceId"));
										rf.setCityName(cname);
									} else {
										setCityId(city.getString("cityId"));
										setProvinceId(city.getString("provinceId"));
										setCityName(cname);
									}
								}
							}
						}
					}
				}
			}

		} catch (JSONException e) {
			// A malformed list, or a matching city without cityId or provinceId, ends the search
			// here, and any fields already set keep their values.
			e.printStackTrace();
		}
	}

	@Override
	public String getCityId() {
		return cityId;
	}

	@Override
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	@Override
	public String getProvinceId() {
		return provinceId;
	}

	@Override
	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	@Override
	public String getCityName() {
		return cityName;
	}

	@Override
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	@Override
	public String getLicensePlate() {
		return licensePlate;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

	@Override
	public String getVin() {
		return vin;
	}

	@Override
	public void setEngineNumber(String engineNumber) {
		this.engineNumber = engineNumber;
	}

	/**
	 * Returns the static value, which every RegisterActivity instance shares.
	 */
	@Override
	public String getLoginName() {
		return loginName;
	}

	@Override
	public void setVehicleType(String vehicleType) {
		this.vehicleType = vehicleType;
	}

	@Override
	public String getEngineNumber() {
		return engineNumber;
	}

	@Override
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	@Override
	public String getVehicleType() {
		return vehicleType;
	}

	@Override
	public String getOwnerName() {
		return ownerName;
	}

}
