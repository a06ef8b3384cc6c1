package com.tordalia.app.bean;

public class SearchUserOrVehBean {

	public static class DataBean {
	    public String realName;//人员姓名
	    public String phone;//车主手机号
	    public String userId;
	    public String lpno;//车牌号
	    public String status;//是否绑定，1：绑定，0：未绑定
	    public String vehicleId;
	}
}
