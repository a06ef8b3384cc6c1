/*
 * Fields for both a list of cars and a single car share one detail. vehicleList holds summaries
 * with one picture each, while the flat fields, with picUrl as an array, describe one car.
 * Whatever a reply leaves out stays null.
 */
package com.tordalia.app.bean;

import java.util.ArrayList;

import com.tordalia.app.net.OFBaseBean;

/**
 * 二手车列表和详情
 */
public class SecondHandCarBean extends OFBaseBean {

	public SecondHandCarBean.Detail detail;

	public static class Detail {
		public ArrayList<SecondHandCarBean.SecondHandCar> vehicleList;
		public String[] picUrl;
		public String productName;
		public String mobilephone;
		public String displacement;//排量
		public String color;
		public String price;
		public String age;
		public String distanceRun;
		public String publishTime;
		public String vehicleDesc;
		public String deptName;
		public String deptAddress;
	}

	public static class SecondHandCar {
		public String recUid;
		public String productName;
		public String price;
		public String publishTime;
		public String age;//车龄
		public String distanceRun;//行驶里程
		public String picUrl;
	}
}
