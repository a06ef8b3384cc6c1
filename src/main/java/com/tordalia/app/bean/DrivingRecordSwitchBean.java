/*
 * Reply carrying one switch value in detail.switchVal, kept as text rather than a number.
 */
package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

/**
 * 获取行车记录开关
 */
public class DrivingRecordSwitchBean extends OFBaseBean {

	public DrivingRecordSwitchBean.Detail detail;

	public static class Detail {
		public String switchVal;//0为关闭
	}
}
