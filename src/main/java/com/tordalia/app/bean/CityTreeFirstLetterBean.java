package com.tordalia.app.bean;

import java.util.ArrayList;

import com.tordalia.app.net.OFBaseBean;

/**
 * 按首字母分组的城市树
 */
public class CityTreeFirstLetterBean extends OFBaseBean {

	public CityTreeFirstLetterBean.Detail detail;

	public static class Detail {
	    public CityTreeFirstLetterBean.CityInfo currentCity;
	    public ArrayList<CityTreeFirstLetterBean.ProvinceInfo> letterList;

	}

	public static class CityInfo {
		public String cityId;
		public String cityName;
		public String provinceId;
	}

	public static class ProvinceInfo {
		public String letter;//首字母
		public ArrayList<CityTreeFirstLetterBean.CityInfo> cityList;
	}
}
