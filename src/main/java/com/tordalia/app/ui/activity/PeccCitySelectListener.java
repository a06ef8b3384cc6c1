/*
 * Stores the hand-picked city on the query screen and fills the fields that depend on it.
 */
package com.tordalia.app.ui.activity;

import com.tordalia.app.ui.dialog.CityPickerDialog;
import com.tordalia.app.ui.view.pecc.PeccCity;

/** A city picked by hand: shown in the city row, and its rules set which numbers are asked. */
class PeccCitySelectListener implements CityPickerDialog.OnCitySelectedListener {
	final PeccQueryActivity activity;

	PeccCitySelectListener(PeccQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCitySelected(PeccCity city) {
		activity.selectedCity = city;
		activity.cityText.setText(city.provinceName + "  " + city.cityName);
		// The first character of the city's plate code becomes the plate field's prefix, so plate
		// must hold at least one character.
		activity.brandIdEdit.setPrefix(city.plate.substring(0, 1));
		// Runs after selectedCity and the text are set, so the rules see the new city already
		// stored.
		activity.applyCityRules(city);
	}
}
