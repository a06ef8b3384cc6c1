/*
 * Reply grouping exam entries by area into five lists of VehicleExam. Each entry has a state, a
 * parameter name and value, remarks, and the two int codes type and contenttype.
 */
package com.tordalia.app.bean;

import java.util.ArrayList;

import com.tordalia.app.net.OFBaseBean;

/**
 * 车辆体检
 */
public class VehicleExamBean extends OFBaseBean {

	public VehicleExamBean.Detail detail;

	/**
	 * 行车前安检
	 */
	public static class VehicleExam {
		public String eventState;//正常、较差、差、很差
		public String paramName;
		public String paramValue;
		public String remark;
		public int type;//1为灯光，2为其他
		public String title;
		public int contenttype;//1为正常，2为不正常，3为无，4为有，5为异响,6为漂移,7为抖动
		public String penaltyDesc;
		/**
		 * A text field named detail inside the entry, separate from the bean's own detail.
		 */
		public String detail;
	}

	public static class Detail {
		public ArrayList<VehicleExamBean.VehicleExam> power;//动力
		public ArrayList<VehicleExamBean.VehicleExam> chassis;//底盘
		public ArrayList<VehicleExamBean.VehicleExam> body;//车身
		public ArrayList<VehicleExamBean.VehicleExam> genericNetwork;//信号
		public ArrayList<VehicleExamBean.VehicleExam> other;//其他
	}
}
