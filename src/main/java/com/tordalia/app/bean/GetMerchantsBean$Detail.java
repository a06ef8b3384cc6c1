package com.tordalia.app.bean;

import java.util.ArrayList;

/**
 * 获取商户列表
 */
public class GetMerchantsBean$Detail {

	public ArrayList<GetMerchantsBean$Merchant> dataList;
}
