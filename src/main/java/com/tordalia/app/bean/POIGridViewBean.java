/*
 * Reply listing the grid entries, each with an image address, a category id and name, and a record
 * id.
 */
package com.tordalia.app.bean;

import java.util.ArrayList;

import com.tordalia.app.net.OFBaseBean;

public class POIGridViewBean extends OFBaseBean {

	public POIGridViewBean.Detail detail;

	/**
	 * 首页九宫格信息返回
	 */
	public static class Detail {
	    public ArrayList<POIGridViewBean.POIGridView> dataList;

	}

	/**
	 * 首页九宫格信息返回
	 */
	public static class POIGridView {
	    public String imageURL; //图片的地址
	    public String categoryId; //分类名称ID
	    public String name; //分类名称
	    public String recdId; //表的唯一值
	}
}
