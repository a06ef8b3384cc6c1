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
    // Fields 1, 2 and 5 are YEAR, zero-based MONTH and DAY_OF_MONTH. A date before today is
    // rejected and the text stays unchanged.
    if (DateUtils.isEarlier(date, DateUtils.formatDate(calendar.get(1), calendar.get(2), calendar.get(5)), 0))
    {
      Toast.makeText(panel.activity, R.string.renewal_prompt_time_illegal, Toast.LENGTH_LONG).show();
      return;
    }
    panel.activity.dateText.setText(date);
  }
}
