package com.tordalia.app.bean;

public class GetCityStoreListBean {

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
}
