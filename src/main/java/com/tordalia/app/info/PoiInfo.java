/*
 * Mutable record of one place from a search. The constructor takes all eleven fields in
 * declaration order, and every field stays public.
 */
package com.tordalia.app.info;

/**
 * One POI of a search result page.
 */
public class PoiInfo {

	public String poiId;
	public String name;
	public String longitude;
	public String latitude;
	public String type;//POI点类型(搜索标题)
	public String tele;//电话，多个以逗号分隔
	public String address;
	public String desc;//分类描述
	public String distance;//距离，带单位
	public String picUrl;//logo
	public String category;//分类，201显示详情图片

	/**
	 * All arguments are positional strings, so swapping two of them still compiles; longitude
	 * comes before latitude.
	 */
	public PoiInfo(String poiId, String name, String longitude, String latitude, String type, String tele,
			String address, String desc, String distance, String picUrl, String category) {
		this.poiId = poiId;
		this.name = name;
		this.longitude = longitude;
		this.latitude = latitude;
		this.type = type;
		this.tele = tele;
		this.address = address;
		this.desc = desc;
		this.distance = distance;
		this.picUrl = picUrl;
		this.category = category;
	}
}
