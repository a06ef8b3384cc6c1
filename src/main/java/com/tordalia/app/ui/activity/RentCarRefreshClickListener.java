/*
 * On click, retries loading the current page of rent cars and leaves pageNo unchanged.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

class RentCarRefreshClickListener
  implements View.OnClickListener
{
  final RentCarActivity activity;
  
  RentCarRefreshClickListener(RentCarActivity rentCarActivity)
  {
    activity = rentCarActivity;
  }
  
  public void onClick(View view)
  {
    activity.loadRentCars(activity.pageNo);
  }
}
