package com.tordalia.app.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.tordalia.app.utils.CommonUtils;

class CallPhoneClickListener
  implements View.OnClickListener
{
  final RentCarDetailActivity activity;
  
  CallPhoneClickListener(RentCarDetailActivity rentCarDetailActivity)
  {
    activity = rentCarDetailActivity;
  }
  
  public void onClick(View view)
  {
    // With no number, shows a toast instead of calling. 0 is Toast.LENGTH_SHORT.
    if (CommonUtils.isEmpty(activity.mobilePhone))
    {
      Toast.makeText(activity, "暂无号码", 0).show();
      return;
    }
    CommonUtils.callPhone(activity, activity.mobilePhone);
  }
}
