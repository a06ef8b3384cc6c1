package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

/**
 * 获取门店列表
 */
public class ShopBean extends OFBaseBean {

	public ShopBean$Detail detail;
}
