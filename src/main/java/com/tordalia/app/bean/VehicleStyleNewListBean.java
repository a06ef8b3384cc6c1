/*
 * Reply listing styles with the same four fields as VehicleStyleBean.VehicleStyle, under its own
 * nested type StyleInfo.
 */
package com.tordalia.app.bean;

import java.util.ArrayList;

import com.tordalia.app.net.OFBaseBean;

/**
 * 车型列表
 */
public class VehicleStyleNewListBean extends OFBaseBean {

	public VehicleStyleNewListBean.Detail detail;

	public static class Detail {
		public ArrayList<VehicleStyleNewListBean.StyleInfo> dataList;
	}

	public static class StyleInfo {
		public String styleId;
		public String styleName;
		public String displacement;//排量
		public String transmissionType;//变速箱
	}
}
