/*
 * Shows the car's real-time detection table as a list. onCreate sends one "realTimeDetect" request
 * with a progress indicator, and uiSuccess rebuilds the adapter rows from the reply: row 0 from
 * metaTitle, then one row per tableData entry. Each row has a name, an HTML description and a
 * value column.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.widget.ListView;
import android.widget.Toast;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.RealConditionAdapter;
import com.tordalia.app.adapter.RealConditionItem;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.bean.RealTimeDetectHtmlBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;

import java.util.ArrayList;
import java.util.Timer;

public class RealConditionDetailActivity extends BaseActivtiy {

	Timer timer;
	private ListView listView;
	private RealConditionAdapter adapter;
	private RealTimeDetectHtmlBean detectBean;

	private void requestDetect() {
		CarInfo carInfo = MyApplication.getCurrentCar();
		if (carInfo != null) {
			netPost("realTimeDetect", PackagePostData.realTimeDetect(carInfo.objId), RealTimeDetectHtmlBean.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.realcondition_list);
		setHeaderTitle(R.string.detailcondition);
		timer = new Timer(true);
		listView = (ListView) findViewById(R.id.listview);
		adapter = new RealConditionAdapter(this);
		listView.setAdapter(adapter);
		// The request goes out once, with its progress closed by its reply.
		showProgress("", "realTimeDetect");
		requestDetect();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	/**
	 * Table row i goes to adapter row i + 1, since row 0 holds the header. Each tableArray is read
	 * as name at index 0, HTML description at 1 and value at 2.
	 */
	public void fillNameColumn(ArrayList tableArray, int rowIndex) {
		adapter.setLeftText(rowIndex + 1, tableArray.get(0).toString());
	}

	public void fillDescriptionColumn(ArrayList tableArray, int rowIndex) {
		// The description is HTML and is turned into styled text before display.
		Spanned str = Html.fromHtml(tableArray.get(1).toString());
		adapter.setCenterText(rowIndex + 1, str);
	}

	public void fillValueColumn(ArrayList tableArray, int rowIndex) {
		adapter.setRightText(rowIndex + 1, tableArray.get(2).toString());
	}

	@Override
	public void uiError(OFNetMessage netMessage) {
		Toast.makeText(this, netMessage.responsebean.resultNote, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void uiFailure(OFNetMessage netMessage) {
		Toast.makeText(this, netMessage.errors, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		super.uiSuccess(netMessage);
		detectBean = (RealTimeDetectHtmlBean) netMessage.responsebean;

		ArrayList metaTitle = detectBean.detail.metaTitle;
		ArrayList tableData = detectBean.detail.tableData;

		// Old rows are dropped so a repeated reply replaces the list rather than extending it.
		adapter.getEntries().clear();

		// One row more than tableData, for the header. The rows exist before any text is set
		// because the set calls address rows by position; for example three table entries give
		// four rows, 0 to 3.
		for (int i = 0; i < tableData.size() + 1; i++) {
			RealConditionItem entry = new RealConditionItem(adapter);
			adapter.getEntries().add(entry);
		}

		// metaTitle supplies the header's name and HTML description; the right column gets a fixed
		// label.
		adapter.setLeftText(0, metaTitle.get(0).toString());
		Spanned str = Html.fromHtml(metaTitle.get(1).toString());
		adapter.setCenterText(0, str);
		adapter.setRightText(0, "说明");

		for (int i = 0; i < tableData.size(); i++) {
			ArrayList tableArray = (ArrayList) tableData.get(i);
			fillNameColumn(tableArray, i);
			fillDescriptionColumn(tableArray, i);
			fillValueColumn(tableArray, i);

		}

		// One redraw after all rows are filled.
		adapter.notifyDataSetChanged();
	}

}
