package com.tordalia.app.ui.activity;

import android.view.View;

class SingleCarLocateClickListener
  implements View.OnClickListener
{
  final SingleCarMapActivity activity;
  
  SingleCarLocateClickListener(SingleCarMapActivity singleCarMapActivity)
  {
    activity = singleCarMapActivity;
  }
  
  public void onClick(View view)
  {
    // Opens the navigation dialog for the vehicle's stored latitude and longitude.
    activity.showBaiduNaviDialog(activity.vehicle.latitude, activity.vehicle.longitude);
  }
}
