/*
 * Only a holder for the nested GrantedVehicle record; unlike the other beans it does not extend
 * OFBaseBean.
 */
package com.tordalia.app.bean;

/**
 * 授权车辆
 */
public class GrantedVehicleListBean {

	public static class GrantedVehicle {
		public String objId;
		public String lpno;
		public String picture;
		public String idName;
	}
}
