/*
 * Reply listing brands as id and name pairs in detail.dataList.
 */
package com.tordalia.app.bean;

import java.util.ArrayList;

import com.tordalia.app.net.OFBaseBean;

/**
 * 品牌列表
 */
public class VehicleBrandInfoBean extends OFBaseBean {

	public VehicleBrandInfoBean.Detail detail;

	public static class Detail {
		public ArrayList<VehicleBrandInfoBean.BrandInfo> dataList;
	}

	public static class BrandInfo {
		public String id;
		public String name;
	}
}
