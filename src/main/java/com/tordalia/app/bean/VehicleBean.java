/*
 * Reply listing a user's vehicles; each Vehicle picks a display name from its plate or its
 * identity name.
 */
package com.tordalia.app.bean;

import java.util.ArrayList;

import android.text.TextUtils;

import com.tordalia.app.net.OFBaseBean;

/**
 * 用户车辆列表
 */
public class VehicleBean extends OFBaseBean {

	public VehicleBean.Detail detail;

	public static class Detail {
		public ArrayList<VehicleBean.Vehicle> vehicleList;
	}

	public static class Vehicle {
		public String objId;
		public String idName;
		public String lpno;
		public String isbind;//0为未绑定终端

		/**
		 * Uses lpno unless it is null or empty, then idName, which may itself be null.
		 */
		public String getLpnoName() {
			return TextUtils.isEmpty(lpno) ? idName : lpno;
		}
	}
}
