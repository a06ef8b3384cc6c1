package com.tordalia.app.bean;

/**
 * 获取系统消息列表
 *
 */
public class MsgListPageBean$MsgItem {

	public String msgType;		
	public String objId;	
	public String time;
	public String relationId;
	public String msg;
}
