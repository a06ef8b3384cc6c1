package com.tordalia.app.bean;

public class VehicleExamBean {

	/**
	 * 行车前安检
	 */
	public static class VehicleExam {
		public String eventState;//2为正常，1为不正常
		public String paramName;
		public String paramValue;
		public String remark;
		public int type;//1为灯光，2为其他
		public String title;
		public int contenttype;//1为正常，2为不正常，3为无，4为有，5为异响,6为漂移,7为抖动
		public String penaltyDesc;
		public String detail;
	}
}
