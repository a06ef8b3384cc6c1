/*
 * Reply listing maintenance guidance grouped by name, with each group carrying its item lines in
 * order.
 */
package com.tordalia.app.bean;

import java.util.ArrayList;
import java.util.List;

import com.tordalia.app.net.OFBaseBean;

/**
 * 保养指南
 */
public class MaintainGuideBean extends OFBaseBean {

	public MaintainGuideBean.Detail detail;

	public static class Detail {
		public ArrayList<MaintainGuideBean.MaintainGuide> guideList;
	}

	public static class MaintainGuide {
		public String name;//分组名
		public List<String> item;
	}
}
