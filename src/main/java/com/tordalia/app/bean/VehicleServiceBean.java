package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

/**
 * 获取车辆售后服务信息
 */
public class VehicleServiceBean extends OFBaseBean {

	public VehicleServiceBean$Detail detail;

}
