/*
 * Reply whose detail carries only a message text for the user.
 */
package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

/**
 * 找回密码
 */
public class PassResetBean extends OFBaseBean {

	public PassResetBean.Detail detail;

	public static class Detail {
		public String msg;//提示信息
	}
}
