package com.tordalia.app.bean;

/**
 * 获取商户列表
 */
public class GetMerchantsBean$Merchant {
	public String merchantName;//商户名称
	public String recUid;//接收到的推荐商户id
	public String coverImgUrl;
}
