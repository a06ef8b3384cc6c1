/*
 * Reads the vehicle's coordinates at click time, not when the listener is built. activity.vehicle
 * must be set before the first click.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

class SingleCarPositionClickListener
  implements View.OnClickListener
{
  final SingleCarMapActivity activity;
  
  SingleCarPositionClickListener(SingleCarMapActivity singleCarMapActivity)
  {
    activity = singleCarMapActivity;
  }
  
  public void onClick(View view)
  {
    // Moves the map to the vehicle's stored latitude and longitude.
    activity.moveToLocation(activity.vehicle.latitude, activity.vehicle.longitude);
  }
}
