package com.tordalia.app.bean;

public class MsgListPageBean {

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
}
