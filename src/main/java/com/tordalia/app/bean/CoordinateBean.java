/*
 * Reply holding converted coordinates, which Gson fills into detail.coordinate; getLoc reads one
 * entry back by position.
 */
package com.tordalia.app.bean;

import java.util.ArrayList;

import com.tordalia.app.net.OFBaseBean;

/**
 * 坐标转换
 */
public class CoordinateBean extends OFBaseBean {

	public CoordinateBean.Detail detail;

	/**
	 * Index 0 is the first point sent. It throws if detail or the list is null, or if the index is
	 * out of range.
	 */
	public CoordinateBean.Loc getLoc(int index) {
		return detail.coordinate.get(index);
	}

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

	public static class Detail {
		public ArrayList<CoordinateBean.Loc> coordinate;//转换后的坐标，与请求顺序相同
	}
}
