package com.tordalia.app.bean;

/**
 * 获取商户活动详情
 */
public class getMerchantActInfoBean$Content {

	public String contentString;//文字内容
	public String contentType;//活动内容的类型，1:图片，2:文字,在网页或详情页根据该项是否为图片来分别处理显示
	public String imgHeight;
	public String imgWidth;//在网页或详情页，是否是图片显示固定表示，0为否
}
