/*
 * Holds the parsed store-list response, where detail wraps a list of stores, each with a name and
 * an id.
 */
package com.tordalia.app.bean;

import java.util.ArrayList;

import com.tordalia.app.net.OFBaseBean;

/**
 * 获取门店列表
 */
public class ShopBean extends OFBaseBean {

	public ShopBean.Detail detail;

	/**
	 * 获取门店列表
	 */
	public static class Detail {
		public ArrayList<ShopBean.Shop> storeList;
	}

	/**
	 * 获取门店列表
	 */
	public static class Shop {

		public String storeName;
	    public String storeId;
	}
}
