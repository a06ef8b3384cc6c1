/*
 * Bundles three replies into one detail, each in its own nested type. GetLastVehicleExamV1,
 * GetVehicleRest and GetWeatherAndWashIndex are also reused as the detail of
 * GetLastVehicleExamV1Bean, GetVehicleRestBean and GetWeatherAndWashIndexBean, so changing a field
 * here changes those replies too.
 */
package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

/**
 * 首页数据：天气洗车指数、限行、最近一次体检
 */
public class FirstPageDataBean extends OFBaseBean {

	public FirstPageDataBean.Detail detail;

	public static class Detail {
		public FirstPageDataBean.GetWeatherAndWashIndex getWeatherAndWashIndex;
		public FirstPageDataBean.GetVehicleRest getVehicleRest;
		public FirstPageDataBean.GetLastVehicleExamV1 getLastVehicleExamV1;
	}

	/**
	 * 最近一次体检
	 */
	public static class GetLastVehicleExamV1 {
		public String examResultType;//1为有体检结果
		public String examScore;//体检分数
		public String note;
		public String carbonEmission;//碳排放
	}

	/**
	 * 限行
	 */
	public static class GetVehicleRest {
		public String restLicense;//限行尾号
	}

	/**
	 * 天气和洗车指数
	 */
	public static class GetWeatherAndWashIndex {
		public String city;
		public FirstPageDataBean.Today today;
	}

	/**
	 * 今日天气
	 */
	public static class Today {
		public String img;//天气图标编号
		public String temp;//温度
		public String washIndex;//洗车指数
	}
}
