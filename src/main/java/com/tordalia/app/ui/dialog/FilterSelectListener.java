package com.tordalia.app.ui.dialog;

/**
 * Told by CityDialog which city the user picked.
 */
public interface FilterSelectListener {

	public void onCitySelected(CityInfo cityInfo);
}
