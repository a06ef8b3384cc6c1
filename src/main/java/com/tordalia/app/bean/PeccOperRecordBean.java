/*
 * Reply with the plate, engine number, VIN and city id of a stored query record.
 */
package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

/**
 * 违章查询的操作记录
 */
public class PeccOperRecordBean extends OFBaseBean {

	public PeccOperRecordBean.Detail detail;

	public static class Detail {
		public String lpno;
		public String engineNumber;
		public String vin;
		public String cityId;
	}
}
