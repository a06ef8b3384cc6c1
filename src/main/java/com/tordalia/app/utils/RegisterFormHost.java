/*
 * Accessors through which the registration pages share values by way of the activity that holds
 * them, rather than with each other. Some fields have only a getter here.
 */
package com.tordalia.app.utils;

/**
 * What the registration pages read from and write to the activity that holds them.
 */
public interface RegisterFormHost {
	String getPhone();

	void setPhone(String phone);

	String getCityId();

	void setCityId(String cityId);

	String getProvinceId();

	void setProvinceId(String provinceId);

	String getCityName();

	void setCityName(String cityName);

	String getLicensePlate();

	String getVin();

	void setEngineNumber(String engineNumber);

	String getEngineNumber();

	void setVehicleType(String vehicleType);

	String getVehicleType();

	void setOwnerName(String ownerName);

	String getOwnerName();

	String getLoginName();
}
