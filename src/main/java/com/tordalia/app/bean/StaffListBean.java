/*
 * Reply grouping staff by department: each Dept in detail.dataList carries a name and a staffList
 * with id, name, phone and picture.
 */
package com.tordalia.app.bean;

import java.util.ArrayList;

import com.tordalia.app.net.OFBaseBean;

/**
 * 门店顾问列表(按部门分组)
 */
public class StaffListBean extends OFBaseBean {

	public StaffListBean.Detail detail;

	public static class Detail {
		public ArrayList<StaffListBean.Dept> dataList;
	}

	public static class Dept {
		public String deptName;
		public ArrayList<StaffListBean.StaffList> staffList;
	}

	public static class StaffList {
		public String userId;
		public String name;
		public String phone;
		public String picUrl;
	}
}
