/*
 * Reads a fixed set of strings from the private "initpre" preferences file into public fields when
 * constructed. load can be called again to refresh them, and each missing key becomes "".
 */
package com.tordalia.app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class InitPrefs {
	/**
	 * Mutable static; changing it before getPrefs or the constructor is called switches the file
	 * that is read.
	 */
	public static String prefsName = "initpre";

	SharedPreferences prefs;
	
	public InitPrefs(Context ctx) {
		this.prefs = getPrefs(ctx);
		load();
	}
	
	public static SharedPreferences getPrefs(Context ctx){
		return ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}
	
	// Returns the part of the stored e-mail message starting at the first "http://", or "".
	public static String getEmailUrl(Context context){
		String emailUrl = "";
		String emailMsg = InitPrefs.getPrefs(context).getString("emailMsg", "");
		int index = emailMsg.indexOf("http://");
		if(index != -1){
			emailUrl = emailMsg.substring(index,emailMsg.length());
		}
		return emailUrl;
	}

	public String emailMsg = "";
	public String smsMsg ="";
	public String vehiclePicUrl="";
	public String moreExamDetail="";
	public String insuranceLogoPath="";
	public String pinganNavi="";
	public String examTime="";
	public String picShowInterval="";
	public String defaultSpeed="";
	public String operatorCorpId="";//运营商存储的corpId
	
	/**
	 * Some fields read keys that differ from their names, such as vehiclePicUrl from
	 * "vehicle_picUrl".
	 */
	public void load() {
		emailMsg =prefs.getString("emailMsg", "");
		smsMsg =prefs.getString("smsMsg", "");
		vehiclePicUrl =prefs.getString("vehicle_picUrl", "");
		moreExamDetail =prefs.getString("moreExamDetail", "");
		insuranceLogoPath =prefs.getString("insuranceLogoPath", "");// 保险公司logo前缀
		pinganNavi =prefs.getString("pinganNavi", "");
		examTime =prefs.getString("examTime", "");
		picShowInterval =prefs.getString("picShowInterval", "");
		defaultSpeed =prefs.getString("defaultSpeed", "");
		operatorCorpId=prefs.getString("ChiXingTianXiaOperatorCorpId", "");
	}
}
