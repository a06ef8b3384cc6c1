package com.tordalia.app.bean;

/**
 * 获取车辆售后服务信息
 */
public class VehicleServiceBean$Attr {

	public String attributeName;
	public String attributeValue;
}
