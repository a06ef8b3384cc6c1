/*
 * Fills in AbstractPathLikeListActivity's hooks: onCreate sets the list width, the add button and
 * the adapter; loadData posts one page request for the current vehicle; uiSuccess passes the
 * reply's dataList to the base class's showData.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.BusinessHisAdapter;
import com.tordalia.app.bean.BusinessHisBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;

/**
 * The current car's service records, newest first, ten a page. "Add" opens AddBusinessHisActivity;
 * when it returns 1000 the list is read again from page 0.
 */
public class BusinessHistoryListActivity extends AbstractPathLikeListActivity<BusinessHisBean.BusinessHis> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListWidth(R.dimen.actionbar_leftbtn_width_publiccarlist);
		setRightButton(R.string.business_his_add, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 1000 is the one onActivityResult checks for.
				startActivityForResult(new Intent(BusinessHistoryListActivity.this, AddBusinessHisActivity.class), 1000);
			}
		});
		initList(R.string.business_his_title, new BusinessHisAdapter(this, listWidth));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must be 1000, so backing out of the add screen, which returns
		// RESULT_CANCELED, leaves the list as it is.
		if (requestCode == 1000 && resultCode == 1000) {
			// Back to page 0, so the list is fetched from its start and the new record is
			// included.
			pageNo = 0;
			loadData();
		}
	}

	@Override
	protected void loadData() {
		footView.showLoading();
		// The current vehicle is read on each call, so a page load follows whichever vehicle is
		// current at that moment.
		netPost("vehicleBusinessHisList", PackagePostData.findVehicleBusinessHisList(MyApplication.getCurrentVehicle().objId, "", pageNo),
				BusinessHisBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage message) {
		// The cast holds because loadData posts with BusinessHisBean.class.
		showData(message, ((BusinessHisBean) message.responsebean).detail.dataList);
	}
}
