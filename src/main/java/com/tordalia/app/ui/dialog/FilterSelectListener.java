package com.tordalia.app.ui.dialog;

/**
 * Told which city was picked in CityDialog.
 */
public interface FilterSelectListener {
	void onCitySelected(CityInfo cityInfo);
}
