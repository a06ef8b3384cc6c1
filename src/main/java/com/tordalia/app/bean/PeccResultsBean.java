package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

import java.util.ArrayList;

/**
 * 行车陪护获取查询结果
 */
public class PeccResultsBean extends OFBaseBean {

	public ArrayList<PeccResultsBean$TicketsBean> tickets;

}
