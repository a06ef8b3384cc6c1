/*
 * Lookup tables pair each code array with a label array of the same length, so codes[i] is shown
 * as labels[i]. Helper methods put a value into a view or show a "not set" hint instead. mapValue
 * translates a stored code into its display label. The show methods take a string and choose
 * between showing it as text and showing the hint.
 */
package com.tordalia.app.info;

import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ui.widget.DropDownBox;
import com.tordalia.app.ui.widget.MyEditText;

public class VehicleDict {
	/**
	 * These stay null until assigned elsewhere, and while null mapValue returns "" for them.
	 */
	public static String[] extraCodes;
	public static String[] extraLabels;
	public static String unitSuffix = "L";
	public static String[] gasolineGrades = {"0","90","93","97" };
	public static String[] gasolineGradeLabels = { "0#(柴油)","90#(京89#)","93#(京92#)", "97#(京95#)"};
	
	public static String[] emissionCodes = { "1", "2", "3", "4", "5","11","12","13","14","15" };
	public static String[] emissionLabels = { "国1", "国2", "国3", "国4", "国5(2017年1月1日实施)","欧1","欧2","欧3","欧4","欧5" };
	
	public static String[] vehicleTypeCodes = { "1", "2", "3", "4", "21", "22", "31", "32", "41" };
	public static String[] vehicleTypeLabels = { "轿车", "MPV", "SUV", "越野车", "轻型客车",
		"大客车", "轻型卡车", "重型卡车", "工程车辆 "
	};		
	
	public static String[] vehicleUseCodes = { "1", "11", "12", "13", "21", "22", "23", "24", "25", "31", "32", "41", "42", "43", "44", "0" };
	public static String[] vehicleUseLabels = { "私家车", "公务车", "内部工作车辆","业务测试车辆", "公交车", "出租车", "短途客运", "租赁车",
		"长途客运", "货运（轻型）", "货运（大中型）", "运钞车", "危险品车", "运油车", "军车", "用途未知"};	

	public static String[] yesNoCodes = {  "-1", "1", "2" };
	public static String[] yesNoLabels = {  "未设置","是", "否" };

	public static String[] policyCodes = { "-1", "1", "2" };
	public static String[] policyLabels = { "未设置","当前保单", "历史保单" };

	public static String[] validityCodes = {  "-1", "1", "2" };
	public static String[] validityLabels = {  "未设置","有效", "无效" };

	public static String[] operationCodes = { "-1", "21", "22", "23", "24", "25"};
	public static String[] operationLabels = { "未设置","公交车", "出租车", "短途客运", "租赁车", "长途客运"};
	
	public static String[] transmissionCodes = { "-1", "0", "1", "2", "3", "4" };
	public static String[] transmissionLabels = { "未知","自动(AT)", "手动(MT)", "无级变速(CVT)", "双离合变速(DSG)", "序列变速箱(AMT)" };
	
	/**
	 * The first drive code is the empty string, so mapValue("") on this pair returns the first
	 * label rather than "".
	 */
	public static String[] driveCodes = { "", "1", "2", "3" };
	public static String[] driveLabels = { "未知","前轮驱动", "后轮驱动", "四轮驱动"};
	
	/**
	 * Searches codes in order and returns the label at the same index. For example, "22" sits at
	 * index 5 of vehicleTypeCodes and yields vehicleTypeLabels[5]. A null argument or an unmatched
	 * code gives "". labels must be at least as long as codes.
	 */
	public static String mapValue(String code, String[] codes, String[] labels) {
		if (code == null || codes == null || labels == null)
			return "";
		for (int i = 0; i < codes.length; i++) {
			if (code.equals(codes[i])) {
				return labels[i];
			}
		}
		return "";
	}
	
	/**
	 * val must be non-null because it is trimmed. Blank or whitespace-only input clears the text
	 * and shows the no_setvalue string as the hint; anything else is shown trimmed.
	 */
	public static void showTextView(TextView view,String val){
		if("".equals(val.trim())){
			view.setText("");
			view.setHint(MyApplication.instance.getResources().getString(R.string.no_setvalue));
		}else{
			view.setText(val.trim());
		}
	}
	
	public static void showDropDownBox(DropDownBox box,String val){
		if("".equals(val.trim())){
			box.setText("");
			box.setHint(MyApplication.instance.getResources().getString(R.string.no_setvalue));
		}else{
			// An untrimmed value that the box cannot select falls back to the same empty text and
			// hint as blank input.
			if(!box.selectValue(val)){
				box.setText("");
				box.setHint(MyApplication.instance.getResources().getString(R.string.no_setvalue));
			}
		}
	}
	
	public static void showEditText(MyEditText edit ,String val){
		if("".equals(val.trim())){
			edit.setContent("");
			edit.setHintText(MyApplication.instance.getResources().getString(R.string.no_setvalue));
		}else{
			edit.setContent(val.trim());
		}
	}
	
}
