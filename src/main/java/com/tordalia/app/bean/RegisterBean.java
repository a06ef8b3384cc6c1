package com.tordalia.app.bean;

public class RegisterBean {

	public static class Detail {
		public String userId;
		public String objId;
		public RegisterBean$Register register;
		public String carrierDeptId;//注册门店id
		public String carrierId;//注册门店所属品牌id
		public String tip;//非品牌绑定的操作描述
	}
}
