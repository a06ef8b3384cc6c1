package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

/**
 * 获取商户活动详情
 */
public class getMerchantActInfoBean extends OFBaseBean {

	public getMerchantActInfoBean$Detail detail;

}
