/*
 * Copies the city picked in a city dialog onto UserInfoSetActivity's fields. Nothing is sent here;
 * the fields keep these values until the next pick.
 */
package com.tordalia.app.ui.activity;

import com.tordalia.app.ui.dialog.CityInfo;
import com.tordalia.app.ui.dialog.FilterSelectListener;

class UserInfoCitySelectListener implements FilterSelectListener {
	final UserInfoSetActivity activity;

	UserInfoCitySelectListener(UserInfoSetActivity activity) {
		this.activity = activity;
	}

	/**
	 * The whole CityInfo is stored, along with its province and city ids. The label shows only
	 * the name.
	 */
	public void onCitySelected(CityInfo info) {
		activity.cityInfo = info;
		activity.citySelect.setValue(info.cityName);
		// provinceCode and cityCode take the ids, not the names.
		activity.provinceCode = info.provinceId;
		activity.cityCode = info.cityId;
	}
}
