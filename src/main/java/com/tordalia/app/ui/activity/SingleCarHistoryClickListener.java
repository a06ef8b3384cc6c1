/*
 * Opens the car history list for the car shown in SingleCarMapActivity. The car is handed over
 * through the app cache rather than intent extras.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.view.View;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.GrantedVehicleListBean;

class SingleCarHistoryClickListener
  implements View.OnClickListener
{
  final SingleCarMapActivity activity;
  
  SingleCarHistoryClickListener(SingleCarMapActivity singleCarMapActivity)
  {
    activity = singleCarMapActivity;
  }
  
  public void onClick(View view)
  {
    // The history screen reads the car to show from the "car_intent" cache.
    GrantedVehicleListBean.GrantedVehicle car = new GrantedVehicleListBean.GrantedVehicle();
    // objId is preferred, and a null objId falls back to vehicleId, so one of the two id fields is
    // passed on.
    car.objId = activity.vehicle.objId != null ? activity.vehicle.objId : activity.vehicle.vehicleId;
    car.lpno = activity.vehicle.licensePlateNo;
    MyApplication.putCache("car_intent", car);
    Intent intent = new Intent(activity, CarHistoryListActivity.class);
    activity.startActivity(intent);
  }
}
