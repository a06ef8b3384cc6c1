/*
 * Reply with start and end points, each longitude and latitude sent as text rather than numbers.
 */
package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

/**
 * 接我详情
 */
public class PickMeUpDetailBean extends OFBaseBean {

	public PickMeUpDetailBean.Detail detail;

	public static class Detail {
		public String fromLon;
		public String fromLat;
		public String toLon;
		public String toLat;
	}
}
