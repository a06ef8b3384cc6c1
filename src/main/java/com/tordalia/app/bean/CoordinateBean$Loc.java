package com.tordalia.app.bean;

/**
 * 坐标类
 */
public class CoordinateBean$Loc {

	public double latitude;
	public double longitude;

	public CoordinateBean$Loc(double latitude, double longitude) {
		this.longitude = longitude;
		this.latitude = latitude;
	}

}
