/*
 * Reply listing search hits, each pairing an owner's name, phone and user id with a plate, a
 * vehicle id and a binding status.
 */
package com.tordalia.app.bean;

import java.util.ArrayList;

import com.tordalia.app.net.OFBaseBean;

/**
 * 搜索用户或车辆
 */
public class SearchUserOrVehBean extends OFBaseBean {

	public SearchUserOrVehBean.Detail detail;

	public static class DataBean {
	    public String realName;//人员姓名
	    public String phone;//车主手机号
	    public String userId;
	    public String lpno;//车牌号
	    public String status;//是否绑定，1：绑定，0：未绑定
	    public String vehicleId;
	}

	public static class Detail {
		public ArrayList<SearchUserOrVehBean.DataBean> dataList;
	}
}
