/*
 * Reply grouping stores by city: detail.cityList holds City entries, and each City has its own
 * storeList of Store records carrying ids, names and phone numbers.
 */
package com.tordalia.app.bean;

import java.util.ArrayList;

import com.tordalia.app.net.OFBaseBean;

/**
 * 根据城市获取门店列表
 */
public class GetCityStoreListBean extends OFBaseBean {

	public GetCityStoreListBean.Detail detail;

	/**
	 * 根据城市获取门店列表
	 */
	public static class Store {
		public String carrierId;
		public String carrierDeptId;
		public String carrierDeptName;//店名
	    public String storeId;
	    public String servicePhone;//在线预约电话
	    public String salePhone;
	    public String storeName;
	    public String rescuePhone;
	}

	public static class Detail {
		public ArrayList<GetCityStoreListBean.City> cityList;
	}

	/**
	 * Nothing here supplies a default, so a city whose reply lacks a store list carries a null
	 * storeList.
	 */
	public static class City {
		public String cityId;
		public String cityName;
		public ArrayList<GetCityStoreListBean.Store> storeList;
	}
}
