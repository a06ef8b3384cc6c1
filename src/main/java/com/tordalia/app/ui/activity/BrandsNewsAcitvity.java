/*
 * Narrows ActivityInfoActivity to type "1": after the base setup it sets the header, shows the
 * car's authName, hides the right button and loads the list.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CarInfo;

/**
 * 品牌资讯: the news (type "1") of the current car's brand and store; a row opens it as menu "1".
 */
public class BrandsNewsAcitvity extends ActivityInfoActivity {
	@Override
	public String getActivityType() {
		return "1";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeaderTitle(R.string.brandsnews_title);
		CarInfo car = MyApplication.getCurrentCar();
		titleView.setText(car != null ? car.authName : "");
		rightLayout.setVisibility(View.GONE);
		// With no current car, loadList still runs, with empty strings for both arguments, and the
		// title is left empty as well.
		loadList(car != null ? car.authId : "", car != null ? car.brandId : "");
	}
}
