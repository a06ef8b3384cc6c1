package com.tordalia.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

import com.tordalia.app.net.OFBaseBean;

/**
 * 首页轮播资讯
 */
public class CmsHomePage4ztBean extends OFBaseBean {

	public CmsHomePage4ztBean.Detail detail;

	/**
	 * 资讯列表项
	 */
	public static class NewInfo implements Serializable {

		private static final long serialVersionUID = -8284827086214778163L;

		public String newsType;// CMS-西服资讯,ZT-新闻,HD-活动,DZZZKB-电子杂志
		public String newsState;
		public String infoId;
		public String infoStatus;

		public String imgUrl;
		public String title;

		public String infoTypeId;
		public String brandId;
		public String carrierDeptName;
		public String storeName;
		public String newsId;
		public String infoTitle;

		public String vspId;
		public String expireTime;// 对于论坛咨询获取的
		public String endTime;// 对于其他咨询获取的
		public String isBanner;
		public String publishTime;
		public String largeImgUrl;

	}

	public static class Detail {
		public ArrayList<CmsHomePage4ztBean.NewInfo> dataList;
	}
}
