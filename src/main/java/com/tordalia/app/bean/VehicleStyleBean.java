/*
 * Reply listing styles by id and name with displacement and transmission type; it has the same
 * shape as VehicleStyleNewListBean.
 */
package com.tordalia.app.bean;

import java.util.ArrayList;

import com.tordalia.app.net.OFBaseBean;

/**
 * 车型列表
 */
public class VehicleStyleBean extends OFBaseBean {

	public VehicleStyleBean.Detail detail;

	public static class Detail {
		public ArrayList<VehicleStyleBean.VehicleStyle> dataList;
	}

	public static class VehicleStyle {
		public String styleId;
		public String styleName;
		public String displacement;//排量
		public String transmissionType;//变速箱
	}
}
