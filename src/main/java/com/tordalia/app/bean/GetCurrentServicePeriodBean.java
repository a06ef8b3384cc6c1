/*
 * Reply with the current service contract's start and end dates and its guarantee period, all as
 * text.
 */
package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

/**
 * 获取当前服务期
 */
public class GetCurrentServicePeriodBean extends OFBaseBean {

	public GetCurrentServicePeriodBean.Detail detail;

	public static class Detail {
		public String contractStartDate;
		public String contractEndDate;
		public String guaranteePeriod;//服务期，月
	}
}
