/*
 * Reply shaped as a table: metaTitle gives the column headings, and tableData holds one list of
 * cells per row.
 */
package com.tordalia.app.bean;

import java.util.ArrayList;

import com.tordalia.app.net.OFBaseBean;

/**
 * 实时检测表格
 */
public class RealTimeDetectHtmlBean extends OFBaseBean {

	public RealTimeDetectHtmlBean.Detail detail;

	public static class Detail {
		public ArrayList<String> metaTitle;//表头
		public ArrayList<ArrayList<String>> tableData;//每行：名称、说明(HTML)、值
	}
}
