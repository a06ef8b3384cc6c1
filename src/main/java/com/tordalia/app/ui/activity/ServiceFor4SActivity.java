/*
 * Hub screen for car-dealer services. Each public method that takes a View opens one other
 * activity, and onMaintainQuery is the only one that checks a condition first. The title bar's
 * right button gets a FoursMenuClickListener built with this activity.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ui.base.BaseActivtiy;

/**
 *汽车4S频道
 */
public class ServiceFor4SActivity extends BaseActivtiy {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_4s);
		setTitleRes(R.string.main_4s);
		// The right-hand title button uses a separate listener class and not one of the View
		// handlers below.
		setRightButton(R.string.fours_menu, new FoursMenuClickListener(this));
	}

	public void onSecondCar(View view){
		startActivity(new Intent(ServiceFor4SActivity.this,SecondHandCarActivity.class));
	}
	public void onMembershipCard(View view){
		startActivity(new Intent(ServiceFor4SActivity.this,MaintainActivity.class));
	}
	
	public void onLineBook(View view){
		startActivity(new Intent(ServiceFor4SActivity.this,VehicleTypeListActivity.class));
	}
	
	public void on4sIntroduction(View view){
		startActivity(new Intent(ServiceFor4SActivity.this,BrandsNewsAcitvity.class));
	}
	
	public void on4sIntroduction2(View view){
		startActivity(new Intent(ServiceFor4SActivity.this,Introduce4sListActivity.class));
	}
	
	/**
	 * Opens OnlineBooking only when MyApplication holds booking info. When it is null, a short
	 * toast is shown and no screen is opened.
	 */
	public void onMaintainQuery(View view){
		if (MyApplication.getBookingInfo() != null) {
			startActivity(new Intent(ServiceFor4SActivity.this,
					OnlineBooking.class));
		}else
		{
			Toast.makeText(this, R.string.nosupportorder, Toast.LENGTH_SHORT).show();
		}
	}
	
	public void onRenewalCalculation(View view){
		// The name speaks of renewal calculation, but this handler opens ComplaintActivity.
		startActivity(new Intent(ServiceFor4SActivity.this,ComplaintActivity.class));
	}
	
	public void onVehicleSale(View view){
		startActivity(new Intent(ServiceFor4SActivity.this,MarketingActivity.class));
	}
	
	public void onVehicleRent(View view){
		startActivity(new Intent(ServiceFor4SActivity.this,RentCarActivity.class));
	}
}
