/*
 * Marketing variant of ActivityInfoActivity: it reports type "2", titles the list "全部", labels the
 * right button for changing the shop, and loads the list with the current car's authId.
 * onPathChanged opens a CityStoreDialog whose selections go to MarketingStoreSelectListener.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ui.dialog.CityStoreDialog;

public class MarketingActivity extends ActivityInfoActivity {
	@Override
	public String getActivityType() {
		return "2";
	};

	CityStoreDialog shopDialog;

	@Override
	public void onPathChanged() {
		// Created once and then reused, so the listener is attached only on first use.
		if (shopDialog == null) {
			shopDialog = new CityStoreDialog(this, "");
			shopDialog.setOnStoreSelectListener(new MarketingStoreSelectListener(this));
		}
		shopDialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setHeaderTitle(R.string.marketing_title);
		titleView.setText("全部");
		rightButton.setText(getString(R.string.change_4sshop));
		loadList(MyApplication.getCurrentCar() != null ? MyApplication.getCurrentCar().authId : "", "");
	}
}
