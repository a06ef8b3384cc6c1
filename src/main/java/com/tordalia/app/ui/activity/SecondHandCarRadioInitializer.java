/*
 * A Runnable that checks the first radio button in each of the year, brand and price groups of
 * SecondHandCarActivity.
 */
package com.tordalia.app.ui.activity;

import android.widget.RadioButton;

class SecondHandCarRadioInitializer
  implements Runnable
{
  final SecondHandCarActivity activity;
  
  SecondHandCarRadioInitializer(SecondHandCarActivity secondHandCarActivity)
  {
    activity = secondHandCarActivity;
  }
  
  /**
   * Each group's first child must be a RadioButton, or the cast throws.
   */
  public void run()
  {
    ((RadioButton)activity.yearGroup.getChildAt(0)).setChecked(true);
    ((RadioButton)activity.brandGroup.getChildAt(0)).setChecked(true);
    ((RadioButton)activity.priceGroup.getChildAt(0)).setChecked(true);
  }
}
