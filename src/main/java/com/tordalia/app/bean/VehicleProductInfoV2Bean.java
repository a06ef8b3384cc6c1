/*
 * Reply listing vehicle series as id and name, with the displacements on offer sent in one text
 * field per series.
 */
package com.tordalia.app.bean;

import java.util.ArrayList;

import com.tordalia.app.net.OFBaseBean;

/**
 * 车系列表
 */
public class VehicleProductInfoV2Bean extends OFBaseBean {

	public VehicleProductInfoV2Bean.Detail detail;

	public static class Detail {
		public ArrayList<VehicleProductInfoV2Bean.SeriesInfo> dataList;
	}

	public static class SeriesInfo {
		public String id;
		public String name;
		public String displacementList;//可选排量
	}
}
