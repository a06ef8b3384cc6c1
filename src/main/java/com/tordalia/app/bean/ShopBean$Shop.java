package com.tordalia.app.bean;

/**
 * 获取门店列表
 */
public class ShopBean$Shop {

	public String storeName;
    public String storeId;
}
