/*
 * Shows the car's fault-code history as a paged list built on AbstractPathLikeListActivity.
 * loadData posts the vehicleTroubleCodeHis request for the current pageNo with the car's objId.
 * uiSuccess passes the troubleCodeList of the parsed FaultListBean to showData. The result is set
 * to RESULT_OK at creation, so the caller sees RESULT_OK when this screen closes.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.FaultListAdapter;
import com.tordalia.app.bean.FaultListBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;

public class FaultHistoryListActivity extends AbstractPathLikeListActivity<FaultListBean.Fault> {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setResult(RESULT_OK);
		setListWidth(R.dimen.actionbar_leftbtn_width_publiccarlist);
		initList(R.string.fault_his_title,new FaultListAdapter(this,listWidth));
	}
	
	@Override
	protected void loadData() {
		if (this.getIntent() != null) {
			// load data from server
			footView.showLoading();
			// Requires MyApplication.getCarInfo() to be non-null; the three empty strings are sent
			// as they are.
			netPost("vehicleTroubleCodeHis", PackagePostData.getFaultHis(MyApplication.getCarInfo().objId, "", "", "", pageNo),
					FaultListBean.class);
		}
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.showData(msg, ((FaultListBean) msg.responsebean).detail.troubleCodeList);
	}

}
