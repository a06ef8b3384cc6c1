/*
 * Each listener stands for one brand option: it holds the FilterInputView whose current text is
 * that option's label, plus the filter value to apply. A click that brings a new label stores
 * label and value on SecondHandCarActivity, resets paging and calls loadVehicles. A click on the
 * option already in force does nothing.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

import com.tordalia.app.ui.view.FilterInputView;

class SecondHandCarBrandFilterListener
  implements View.OnClickListener
{
  final SecondHandCarActivity activity;
  private final FilterInputView input;
  private final String value;
  
  SecondHandCarBrandFilterListener(SecondHandCarActivity secondHandCarActivity, FilterInputView filterInputView, String filterValue)
  {
    activity = secondHandCarActivity;
    input = filterInputView;
    value = filterValue;
  }
  
  public void onClick(View view)
  {
    // Reloads only when the input text differs from brandLabel. Paging restarts at zero and the brand
    // filter takes this listener's value.
    if (!activity.brandLabel.equals(input.getText().toString()))
    {
      activity.brandLabel = input.getText().toString();
      activity.brandFilter = value;
      activity.pageNo = 0;
      activity.canLoadMore = false;
      activity.loadVehicles();
    }
  }
}
