/*
 * Handles a click in RentCarDetailActivity by dialing the activity's mobilePhone through
 * CommonUtils.callPhone.
 */
package com.tordalia.app.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.tordalia.app.utils.CommonUtils;

class CallPhoneClickListener
  implements View.OnClickListener
{
  /**
   * The number is read from the activity at each click, so it can be set after this listener is
   * attached.
   */
  final RentCarDetailActivity activity;
  
  CallPhoneClickListener(RentCarDetailActivity rentCarDetailActivity)
  {
    activity = rentCarDetailActivity;
  }
  
  public void onClick(View view)
  {
    // With no number, shows a toast instead of calling.
    if (CommonUtils.isEmpty(activity.mobilePhone))
    {
      Toast.makeText(activity, "暂无号码", Toast.LENGTH_SHORT).show();
      return;
    }
    CommonUtils.callPhone(activity, activity.mobilePhone);
  }
}
