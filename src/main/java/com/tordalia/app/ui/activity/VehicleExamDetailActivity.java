/*
 * Lists the fault codes of a vehicle exam under a title passed in the intent's "title" extra. The
 * codes are read from MyApplication's object store under the key "list". When that entry is null,
 * the list is hidden and a no-data message shows instead; an empty but non-null list still shows
 * the list view.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.VehicleExamBean;
import com.tordalia.app.ui.base.BaseActivtiy;

import java.util.ArrayList;

public class VehicleExamDetailActivity extends BaseActivtiy{
	
	ArrayList<VehicleExamBean.VehicleExam> faultCodes = null;
	String title=null;
	String subtitle=null;
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicleexamdetaillist);
		
		Intent intent = getIntent();
		title=intent.getStringExtra("title");
		setTitleText(title);
        titleBar.showBackButton();
		faultCodes=(ArrayList<VehicleExamBean.VehicleExam>) MyApplication.getObject("list");
		TextView noData=(TextView) findViewById(R.id.no_data);
		ListView listView=(ListView) findViewById(R.id.listview);
		if (faultCodes==null) {
			noData.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			noData.setText("未检测到故障码");
		}else {
			noData.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			listView.setAdapter(new VehicleExamDetailAdapter(this));
		}
		
	}
}
