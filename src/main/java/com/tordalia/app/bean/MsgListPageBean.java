/*
 * One page of system messages. Paging comes from OFBaseBean's pageNo and pages, and detail.msgList
 * holds the items of this page.
 */
package com.tordalia.app.bean;

import java.util.ArrayList;

import com.tordalia.app.net.OFBaseBean;

/**
 * 获取系统消息列表
 */
public class MsgListPageBean extends OFBaseBean {

	public MsgListPageBean.Detail detail;

	/**
	 * 获取系统消息列表
	 *
	 */
	public static class MsgItem {

		public String msgType;		
		public String objId;	
		public String time;
		public String relationId;
		public String msg;
	}

	public static class Detail {
		public ArrayList<MsgListPageBean.MsgItem> msgList;
	}
}
