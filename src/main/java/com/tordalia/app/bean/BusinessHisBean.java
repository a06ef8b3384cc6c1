package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * One page of a vehicle's service records (vehicleBusinessHisList).
 */
public class BusinessHisBean extends OFBaseBean {

	public Detail detail;

	public static class Detail {
		public ArrayList<BusinessHis> dataList;
	}

	/**
	 * A record as addVehicleBusinessHis stored it: type is the 1-based business_his_types index.
	 */
	public static class BusinessHis {
		public String handleDate;
		public String topic;
		public String content;
		public String type;
		public String cost;

		/** handleDate's day; an unreadable date counts as today. */
		public Date getDate() {
			try {
				return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(handleDate);
			} catch (ParseException e) {
				return new Date();
			} catch (NullPointerException e) {
				return new Date();
			}
		}
	}
}
