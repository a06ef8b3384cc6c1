package com.tordalia.app.adapter;

/**
 * One staff member of a 4S store, under the header of their department.
 */
public class StaffItem {
	public String userId;
	public String name;
	public String remark;
	public String phone;
	public String picUrl;
	public int headerId;
	public String deptName;
}
