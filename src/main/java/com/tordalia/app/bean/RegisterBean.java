/*
 * Reply after registering or adding a vehicle. It carries the user and object ids, the VIN inside
 * the nested register, and the store ids plus a tip.
 */
package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

/**
 * 注册、添加车辆
 */
public class RegisterBean extends OFBaseBean {

	public RegisterBean.Detail detail;

	public static class Detail {
		public String userId;
		public String objId;
		public RegisterBean.Register register;
		public String carrierDeptId;//注册门店id
		public String carrierId;//注册门店所属品牌id
		public String tip;//非品牌绑定的操作描述
	}

	public static class Register {
		public String vin;
	}
}
