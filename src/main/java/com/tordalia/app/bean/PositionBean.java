/*
 * Reply with one position, latitude and longitude as text that needs parsing before use.
 */
package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

/**
 * 获取车辆某时刻的位置
 */
public class PositionBean extends OFBaseBean {

	public PositionBean.Detail detail;

	public static class Detail {
		public String latitude;
		public String longitude;
	}
}
