package com.tordalia.app.ui.activity;

import android.view.View;

class ActivityInfoDetailsClickListener2
  implements View.OnClickListener
{
  final ActivityInfoDetailsActivity activity;
  
  ActivityInfoDetailsClickListener2(ActivityInfoDetailsActivity activityInfoDetailsActivity)
  {
    activity = activityInfoDetailsActivity;
  }
  
  /**
   * Delegates straight to signUp on the owning activity.
   */
  public void onClick(View view)
  {
    activity.signUp();
  }
}
