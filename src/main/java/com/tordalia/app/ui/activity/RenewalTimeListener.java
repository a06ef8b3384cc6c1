/*
 * Validates a date picked on the renewal calculation screen and writes it to the activity's date
 * text when it is not before today.
 */
package com.tordalia.app.ui.activity;

import android.widget.Toast;

import com.apai.chixingtianxia.R;
import com.tordalia.app.utils.DateUtils;
import com.tordalia.oxygen.widget.OnDatePickedListener;

import java.util.Calendar;

class RenewalTimeListener
  implements OnDatePickedListener
{
  final RenewalCalculationPickClickListener clickListener;
  
  RenewalTimeListener(RenewalCalculationPickClickListener listener)
  {
    clickListener = listener;
  }
  
  public void onDatePicked(String date)
  {
    // Calendar.getInstance gives the device's current local time, which fixes what today is.
    Calendar calendar = Calendar.getInstance();
    // MONTH is zero-based. A date before today is
    // rejected and the text stays unchanged.
    if (DateUtils.isEarlier(date, DateUtils.formatDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)), 0))
    {
      // The activity is reached through the click listener that created this picker callback.
      Toast.makeText(clickListener.activity, R.string.renewal_prompt_time_illegal, Toast.LENGTH_LONG).show();
      return;
    }
    clickListener.activity.dateText.setText(date);
  }
}
