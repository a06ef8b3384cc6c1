/*
 * Plain fields that BasePoiMapActivity.showMarkerInfo copies into the popup's four text views.
 */
package com.tordalia.app.ui.base;

/**
 * What a POI marker on the map carries for its info window.
 */
public class PoiInfo {

	public String name;
	public String telephone;
	public String address;
	public String contracter;//联系人
}
