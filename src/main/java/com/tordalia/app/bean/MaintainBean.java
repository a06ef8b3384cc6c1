/*
 * Reply for one plate, giving its current mileage and a vehicleList of Maintain entries. Each
 * entry has the days and miles to the next service and the last and upcoming packages as lists of
 * item text.
 */
package com.tordalia.app.bean;

import java.util.ArrayList;

import com.tordalia.app.net.OFBaseBean;

/**
 * 保养提醒
 */
public class MaintainBean extends OFBaseBean {

	public MaintainBean.Detail detail;

	public static class Detail {
		public String lpno;
		public String currentMiles;//当前里程
		public ArrayList<MaintainBean.Maintain> vehicleList;
	}

	public static class Maintain {
		public String maintainDaysLeft;//距下次保养天数
		public String maintainMilesLeft;//距下次保养里程
		public String vendorName;//保养4S店
		public MaintainBean.MaintainItem lastMaintainItem;//上次保养项目
		public MaintainBean.MaintainItem maintainItem;//本次保养项目
	}

	public static class MaintainItem {
		public ArrayList<String> packageDetail;
	}
}
