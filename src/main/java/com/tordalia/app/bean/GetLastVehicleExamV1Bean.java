/*
 * Single reply whose detail reuses FirstPageDataBean's exam type.
 */
package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

/**
 * 最近一次体检
 */
public class GetLastVehicleExamV1Bean extends OFBaseBean {

	public FirstPageDataBean.GetLastVehicleExamV1 detail;
}
