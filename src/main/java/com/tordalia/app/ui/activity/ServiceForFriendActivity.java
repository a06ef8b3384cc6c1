/*
 * Hub screen for car-owner services: each View handler opens one other activity, and the title is
 * set from a literal string rather than a resource.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.apai.chixingtianxia.R;
import com.tordalia.app.ui.activity.shop.UnionShopActivity;
import com.tordalia.app.ui.base.BaseActivtiy;

/**
 *自驾游车友界面
 */
public class ServiceForFriendActivity extends BaseActivtiy {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_friend);
		setTitleText("车友服务");
	}
	public void onLineBook(View view){
		// The name onLineBook is used here for the CardriverActivity entry.
		startActivity(new Intent(ServiceForFriendActivity.this,CardriverActivity.class));
	}
	public void onToShop(View view){
		startActivity(new Intent(ServiceForFriendActivity.this,UnionShopActivity.class));
	}
	public void on4sIntroduction(View view){
		// The name on4sIntroduction is used here for PeccQueryActivity.
		startActivity(new Intent(ServiceForFriendActivity.this,PeccQueryActivity.class));
	}
	public void onVehicleSale(View view){
		startActivity(new Intent(ServiceForFriendActivity.this,RenewalCalculationActivity.class));
	}
	
	/**
	 * onResume and onPause only call through to the base class.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	@Override
	public void onPause() {
		super.onPause();
		
	}
}
