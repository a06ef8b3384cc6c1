/*
 * Single reply whose detail reuses FirstPageDataBean's restriction type.
 */
package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

/**
 * 限行
 */
public class GetVehicleRestBean extends OFBaseBean {

	public FirstPageDataBean.GetVehicleRest detail;
}
