package com.tordalia.app.bean;

import java.util.ArrayList;

/**
 * 获取门店列表
 */
public class ShopBean$Detail {
	public ArrayList<ShopBean$Shop> storeList;
}
