/*
 * Plain holder for the ids and name copied from one server city entry.
 */
package com.tordalia.app.ui.dialog;

/**
 * A city picked in CityDialog, with the province it belongs to.
 */
public class CityInfo {

	public String provinceId;
	public String cityId;
	public String cityName;
}
