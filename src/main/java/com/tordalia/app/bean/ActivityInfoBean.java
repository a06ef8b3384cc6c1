package com.tordalia.app.bean;

import java.util.ArrayList;

import com.tordalia.app.net.OFBaseBean;

/**
 * 品牌活动、新闻列表及详情
 */
public class ActivityInfoBean extends OFBaseBean {

	public ActivityInfoBean.Detail detail;

	public static class Detail {
		public String storeName;//门店
		public String carrierDepteName;
		public String title;//品牌活动新闻标题
		public String publishTime;
		public String preorderStatus;
		public String infoTitle;//品牌活动经销店标题
	
		public ArrayList<ActivityInfoBean.InfoContent> infoContent;
		public ArrayList<ActivityInfoBean.BrandsNews> dataList;
	}

	/**
	 * 详情内容项
	 */
	public static class InfoContent {
		public String contentType;//txt为文字，img为图片
		public String contentString;//文字内容或图片地址
		public String imgWidth;
		public String imgHeight;
	}

	/**
	 * 活动、新闻列表项
	 */
	public static class BrandsNews {
		public String newsId;
		public String title;
		public String publishTime;
		public String imgUrl;
	}
}
