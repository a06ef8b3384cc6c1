package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

/**
 * 获取商户列表
 */
public class GetMerchantsBean extends OFBaseBean {

	public GetMerchantsBean$Detail detail;

}
