/*
 * Holds the parsed merchant-list response: detail wraps a list of merchants, each with a name, a
 * recommendation id and a cover image URL.
 */
package com.tordalia.app.bean;

import java.util.ArrayList;

import com.tordalia.app.net.OFBaseBean;

/**
 * 获取商户列表
 */
public class GetMerchantsBean extends OFBaseBean {

	public GetMerchantsBean.Detail detail;

	/**
	 * 获取商户列表
	 */
	public static class Detail {

		public ArrayList<GetMerchantsBean.Merchant> dataList;
	}

	/**
	 * 获取商户列表
	 */
	public static class Merchant {
		public String merchantName;//商户名称
		public String recUid;//接收到的推荐商户id
		public String coverImgUrl;
	}
}
