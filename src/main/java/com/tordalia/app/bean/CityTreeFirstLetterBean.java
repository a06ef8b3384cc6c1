package com.tordalia.app.bean;

import java.util.ArrayList;

public class CityTreeFirstLetterBean {

	public static class Detail {
	    public CityTreeFirstLetterBean$CityInfo currentCity;
	    public ArrayList<CityTreeFirstLetterBean$ProvinceInfo> letterList;

	}
}
