package com.tordalia.app.bean;

import java.util.ArrayList;

public class BrandBean {

	/**
	 * 获取品牌列表
	 */
	public static class Detail {

		public ArrayList<BrandBean$Brand> dataList;
	}
}
