package com.tordalia.app.bean;

import java.util.ArrayList;

public class ActivityInfoBean {

	public static class Detail {
		public String storeName;//门店
		public String carrierDepteName;
		public String title;//品牌活动新闻标题
		public String publishTime;
		public String preorderStatus;
		public String infoTitle;//品牌活动经销店标题
	
		public ArrayList<ActivityInfoBean$InfoContent> infoContent;
		public ArrayList<ActivityInfoBean$BrandsNews> dataList;
	}
}
