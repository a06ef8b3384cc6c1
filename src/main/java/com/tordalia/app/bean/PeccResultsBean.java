/*
 * Holds a violation query result as a list of tickets plus the time of the query.
 */
package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

import java.util.ArrayList;

/**
 * 行车陪护获取查询结果
 */
public class PeccResultsBean extends OFBaseBean {

	public ArrayList<PeccResultsBean.TicketsBean> tickets;
	public String queryTime;//查询时间

	/**
	 * 违章记录
	 */
	public static class TicketsBean {
		public String when;//违章时间
		public String where;//违章地点
		public String what;//违章行为
		public String money;//罚款金额

		/**
		 * Fills time, place and behaviour only; money stays null until it is set separately.
		 */
		public TicketsBean(String when, String where, String what) {
			this.when = when;
			this.where = where;
			this.what = what;
		}
	}
}
