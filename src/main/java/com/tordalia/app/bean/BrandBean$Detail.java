package com.tordalia.app.bean;

import java.util.ArrayList;

/**
 * 获取品牌列表
 */
public class BrandBean$Detail {

	public ArrayList<BrandBean$Brand> dataList;
}
