/*
 * Holds the parsed vehicle after-sales response as nested lists: detail holds services, and each
 * service holds name-value attribute pairs instead of fixed fields.
 */
package com.tordalia.app.bean;

import java.util.ArrayList;

import com.tordalia.app.net.OFBaseBean;

/**
 * 获取车辆售后服务信息
 */
public class VehicleServiceBean extends OFBaseBean {

	public VehicleServiceBean.Detail detail;

	/**
	 * 获取车辆售后服务信息
	 */
	public static class Attr {

		public String attributeName;
		public String attributeValue;
	}

	/**
	 * 获取车辆售后服务信息
	 */
	public static class Detail {

		public ArrayList<VehicleServiceBean.VehicleService> vehicleServiceList;
	}

	/**
	 * 获取车辆售后服务信息
	 */
	public static class VehicleService {

		public ArrayList<VehicleServiceBean.Attr> attrList;
	}
}
