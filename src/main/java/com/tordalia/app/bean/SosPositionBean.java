/*
 * Reply describing one store: name, distance, contacts and phones, a note, the address, a picture
 * and coordinates, all as text.
 */
package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

/**
 * 救援点(门店)信息
 */
public class SosPositionBean extends OFBaseBean {

	public SosPositionBean.Detail detail;

	public static class Detail {
		public String deptName;
		public String distance;
		public String contactPerson;
		public String contactPersonPhone;
		public String salePhone;
		public String servicePhone;
		public String rescuePhone;
		public String deptNote;//门店介绍
		public String address;
		public String picUrl;
		public String latitude;
		public String longitude;
	}
}
