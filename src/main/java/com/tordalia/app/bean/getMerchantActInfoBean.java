/*
 * Holds the parsed merchant activity detail: merchant contact and location, activity start and
 * end, notices, an ordered list of text or image content blocks, and a plain list of image URLs.
 */
package com.tordalia.app.bean;

import java.util.List;

import com.tordalia.app.net.OFBaseBean;

/**
 * 获取商户活动详情
 */
public class getMerchantActInfoBean extends OFBaseBean {

	public getMerchantActInfoBean.Detail detail;

	/**
	 * 获取商户活动详情
	 */
	public static class Content {

		public String contentString;//文字内容
		public String contentType;//活动内容的类型，img:图片，txt:文字,在网页或详情页根据该项是否为图片来分别处理显示
		public String imgHeight;
		public String imgWidth;//在网页或详情页，是否是图片显示固定表示，0为否
	}

	/**
	 * 获取商户活动详情
	 */
	public static class Detail {

		public List<getMerchantActInfoBean.Content> content;//可能只有单张图片的详情，或只有多张图片组成的活动内容，单列出该项，用于在网页及详情页中展示
		public String merchantName;//商户名称
		public String activityStartTime;//活动开始时间
		public String activityEndTime;//活动结束时间
		public String merchantAddress;//商家地址
		/**
		 * Coordinates arrive as strings and must be parsed before any numeric use.
		 */
		public String longitude;//商家经度
		public String latitude;//商家纬度
		public String merchantPhone;//联系方式
		public String notice;//温馨提示
		public String introduce;//商户介绍
		public String contentUrl;//详情链接，用于网页展示
		public List<String> imgList; //图片地址

	}
}
