package com.tordalia.app.ui.activity;

import android.widget.Toast;

import com.apai.chixingtianxia.R;
import com.tordalia.app.utils.DateUtils;
import com.tordalia.oxygen.widget.OnDatePickedListener;

import java.util.Calendar;

class RenewalTimeListener
  implements OnDatePickedListener
{
  final RenewalCalculationPickClickListener panel;
  
  RenewalTimeListener(RenewalCalculationPickClickListener listener)
  {
    panel = listener;
  }
  
  public void onDatePicked(String date)
  {
    Calendar calendar = Calendar.getInstance();
    // MONTH is zero-based. A date before today is
    // rejected and the text stays unchanged.
    if (DateUtils.isEarlier(date, DateUtils.formatDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)), 0))
    {
      Toast.makeText(panel.activity, R.string.renewal_prompt_time_illegal, Toast.LENGTH_LONG).show();
      return;
    }
    panel.activity.dateText.setText(date);
  }
}
