/*
 * Shows the paged booking history for the current user and car. The base list is set up in
 * onCreate with a booking adapter. loadData requests one page, and uiSuccess passes the returned
 * items to the base showData.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.OnlineBookingAdapter;
import com.tordalia.app.bean.OnlineBookingHisBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;

public class OnlineBookingHisListActivity extends AbstractPathLikeListActivity<OnlineBookingHisBean.Item> {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListWidth(R.dimen.actionbar_leftbtn_width_publiccarlist);
		initList(R.string.bookinghis_title, new OnlineBookingAdapter(this, listWidth));
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		super.showData(netMessage, ((OnlineBookingHisBean) netMessage.responsebean).detail.list);
	}

	@Override
	protected void loadData() {
		// Any earlier history request still running is dropped so two pages cannot arrive out of
		// step.
		cancelRequest("onlineBookingHist");
		// With no current car the history is requested with an empty car id.
		String objId = "";
		if (MyApplication.getCarInfo() != null) {
			objId = MyApplication.getCarInfo().objId;
		}
		footView.showLoading();
		// Requests page pageNo with ten items per page.
		netPost("onlineBookingHist", PackagePostData.onlineBookingHis(objId, MyApplication.getUserInfo().userId, pageNo, 10),
				OnlineBookingHisBean.class);
	}
}
