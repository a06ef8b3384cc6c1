package com.tordalia.app.bean;

import android.text.TextUtils;

/**
 * 用户车辆信息(availableObjList 的 privateList 项)
 */
public class CarInfo {

	public String objId;
	public String lpno;//车牌号
	public String idName;//身份名称
	public String authId;//授权4S店id
	public String authName;//授权4S店名称
	public String vspId;
	public String productId;
	public String brandId;
	public String vin;
	public String engineNumber;
	public String picture;
	public String designateDriverPhone;//代驾电话
	public String existsContract;//是否有服务合同，0为没有
	public String isbind;//是否绑定终端，0为未绑定
	public int onlineStatus;
	public double latitude;
	public double longitude;
	public int direction;
	public int ispublic;//1为公开
	public int invisibleStatus;//1为隐身

	public String getLpnoName() {
		return TextUtils.isEmpty(lpno) ? idName : lpno;
	}

	public boolean isBinded() {
		return !"0".equals(isbind);
	}
}
