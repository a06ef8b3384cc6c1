/*
 * Sign-in reply describing the user, its organisation, department, region and location, and the
 * default vehicle with its plate and identity name. isBind, openAccessorySet, openResuceSet and
 * openSendDangerSet are kept as text.
 */
package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

/**
 * 登录
 */
public class SigninBean extends OFBaseBean {

	public SigninBean.Detail detail;

	public static class Detail {
		public String userId;
		public String realName;
		public String nickName;
		public String mobile;
		public String email;
		public String birthday;
		public String userType;
		public String authId;
		public String vspId;
		public String corpId;
		public String corpName;
		public String deptId;
		public String deptName;
		public String operatorCorpId;//运营组织
		public String operatorDeptId;//运营部门
		public String provinceId;
		public String provinceName;
		public String cityId;
		public String cityName;
		public String latitude;
		public String longitude;
		public String isBind;
		public String defaultPrivObjId;//默认车辆id
		public String privLpno;//默认车辆车牌号
		public String privIdName;//默认车辆身份名称
		public String openAccessorySet;
		public String openResuceSet;
		public String openSendDangerSet;
	}
}
