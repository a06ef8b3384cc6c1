package com.tordalia.app.bean;

import java.util.ArrayList;

import com.tordalia.app.net.OFBaseBean;

/**
 * 获取品牌列表
 */
public class BrandBean extends OFBaseBean {

	public BrandBean.Detail detail;

	/**
	 * 获取品牌列表
	 */
	public static class Detail {

		public ArrayList<BrandBean.Brand> dataList;
	}

	/**
	 * 品牌
	 */
	public static class Brand {
		public String id;
		public String name;
	}
}
