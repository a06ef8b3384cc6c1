package com.tordalia.app.bean;

import java.util.ArrayList;

import com.tordalia.app.net.OFBaseBean;

/**
 * 获取用户可用车辆列表
 */
public class AvailableObjListBean extends OFBaseBean {

	public AvailableObjListBean.Detail detail;

	public static class Detail {
		public int hasPrivate;//1为有私家车
		public ArrayList<CarInfo> privateList;
	}
}
