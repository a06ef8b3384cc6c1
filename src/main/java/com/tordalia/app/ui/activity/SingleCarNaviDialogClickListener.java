/*
 * Reads the vehicle's coordinates at click time, not when the listener is built. activity.vehicle
 * must be set before the first click.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

class SingleCarNaviDialogClickListener
  implements View.OnClickListener
{
  final SingleCarMapActivity activity;
  
  SingleCarNaviDialogClickListener(SingleCarMapActivity singleCarMapActivity)
  {
    activity = singleCarMapActivity;
  }
  
  public void onClick(View view)
  {
    // Opens the navigation dialog for the vehicle's stored latitude and longitude.
    activity.showBaiduNaviDialog(activity.vehicle.latitude, activity.vehicle.longitude);
  }
}
