package com.tordalia.app.ui.dialog;

/**
 * A city picked in CityDialog.
 */
public class CityInfo {
	public String cityId;
	public String cityName;
	public String provinceId;
}
