package com.tordalia.app.bean;

import java.util.ArrayList;

/**
 * 获取车辆售后服务信息
 */
public class VehicleServiceBean$VehicleService {

	public ArrayList<VehicleServiceBean$Attr> attrList;
}
