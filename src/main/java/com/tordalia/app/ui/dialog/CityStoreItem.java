/*
 * One row of the city store list: a store's ids, name and phone numbers plus its city's id and
 * name, tied to the owning dialog.
 */
package com.tordalia.app.ui.dialog;

public class CityStoreItem {

	public String cityId;
	public String cityName;
	public String carrierDeptId;
	public String carrierDeptName;
	public String salePhone;
	public String servicePhone;
	public String rescuePhone;

	final CityStoreDialog owner;

	public CityStoreItem(CityStoreDialog owner) {
		this.owner = owner;
	}
}
