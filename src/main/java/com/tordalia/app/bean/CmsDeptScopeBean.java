package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

/**
 * 获取门店的资讯发布范围
 */
public class CmsDeptScopeBean extends OFBaseBean {

	public CmsDeptScopeBean.Detail detail;

	public static class Detail {
		public String carsOnsaleScope;//在售车型范围，2为全部
		public String activityScope;//活动范围，2为全部
	}
}
