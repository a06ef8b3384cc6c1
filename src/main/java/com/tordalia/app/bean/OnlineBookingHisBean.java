/*
 * Booking history reply in which each Item turns its raw bookDate and status into a Date and a
 * display label.
 */
package com.tordalia.app.bean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import com.tordalia.app.net.OFBaseBean;

/**
 * 在线预约历史
 */
public class OnlineBookingHisBean extends OFBaseBean {

	/**
	 * Parses yyyy-MM-dd text into midnight of that day in the device's default time zone. Text
	 * after the day is ignored, and one instance is shared by every Item.
	 */
	public static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd");

	public OnlineBookingHisBean.Detail detail;

	public static class Item {

		public String bookDate;
		public String serviceTime;
		public String bookType;// 1为维修预约，2为保养预约，3为保险预约，4为年审预约
		public String authName;
		public String logoPath;	
		public String status;

		/**
		 * Never returns null: a missing bookDate and one that fails to parse both fall back to the
		 * current time, so a bad entry shows as now.
		 */
		public Date getDate() {
			Date date;
			try {
				if (bookDate == null) {
					date = new Date();
				} else {
					date = OnlineBookingHisBean.FORMAT.parse(bookDate);
				}
			} catch (ParseException e) {
				e.printStackTrace();
				date = new Date();
			}
			return date;
		}

		/**
		 * Maps status 0, 1 and 2 to their labels; null or any other value gives the unknown label.
		 */
		public String getStatus() {
			if ("0".equals(status)) {
				return "预约中";
			} else if ("1".equals(status)) {
				return "成功预约";
			} else if ("2".equals(status)) {
				return "放弃预约";
			}
			return "未知";
		}
	}

	public static class Detail {
		public List<OnlineBookingHisBean.Item> list;
	}
}
