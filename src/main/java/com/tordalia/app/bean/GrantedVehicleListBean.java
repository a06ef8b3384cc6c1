package com.tordalia.app.bean;

import java.util.ArrayList;

import com.tordalia.app.net.OFBaseBean;

/**
 * 获取授权车辆列表
 */
public class GrantedVehicleListBean extends OFBaseBean {

	public GrantedVehicleListBean.Detail detail;

	public static class Detail {
		public ArrayList<GrantedVehicleListBean.GrantedVehicle> vehicleList;
	}

	public static class GrantedVehicle {
		public String objId;
		public String lpno;
		public String picture;
		public String idName;
	}
}
