package com.tordalia.app.bean;

public class CoordinateBean {

	/**
	 * 坐标类
	 */
	public static class Loc {

		public double latitude;
		public double longitude;

		public Loc(double latitude, double longitude) {
			this.longitude = longitude;
			this.latitude = latitude;
		}

	}
}
