/*
 * Reply with message reminder settings: whether a service contract exists, and one send flag per
 * service id in serviceAttrList.
 */
package com.tordalia.app.bean;

import java.util.ArrayList;

import com.tordalia.app.net.OFBaseBean;

/**
 * 获取消息提醒设置
 */
public class GetMsgRemindBean extends OFBaseBean {

	public GetMsgRemindBean.Detail detail;

	public static class Detail {
		public String existsContract;//0为没有服务合同
		public ArrayList<GetMsgRemindBean.ServiceAttr> serviceAttrList;
	}

	public static class ServiceAttr {
		public String serviceId;
		public String attributeValue;//是否发送
	}
}
