/*
 * Reply listing fault codes: detail.troubleCodeList holds one Fault per entry, each with its code,
 * description and time as text.
 */
package com.tordalia.app.bean;

import java.util.List;

import com.tordalia.app.net.OFBaseBean;

/**
 * 故障码历史
 */
public class FaultListBean extends OFBaseBean {

	public FaultListBean.Detail detail;

	public static class Detail {
		public List<FaultListBean.Fault> troubleCodeList;
	}

	/**
	 * 故障码
	 */
	public static class Fault {
		public String tcCode;//故障码
		public String tcDesc;//故障描述
		public String time;//发生时间
	}
}
