/*
 * Each listener stands for one year option: it holds the FilterInputView whose current text is
 * that option's label, plus the filter value to apply. A click that brings a new label stores
 * label and value on SecondHandCarActivity, resets paging and calls loadVehicles. A click on the
 * option already in force does nothing.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

import com.tordalia.app.ui.view.FilterInputView;

class SecondHandCarYearFilterListener
  implements View.OnClickListener
{
  final SecondHandCarActivity activity;
  private final FilterInputView input;
  private final String value;
  
  SecondHandCarYearFilterListener(SecondHandCarActivity secondHandCarActivity, FilterInputView filterInputView, String filterValue)
  {
    activity = secondHandCarActivity;
    input = filterInputView;
    value = filterValue;
  }
  
  public void onClick(View view)
  {
    // Reloads only when the input text differs from yearLabel. Paging restarts at zero and the
    // year filter takes this listener's value.
    if (!activity.yearLabel.equals(input.getText().toString()))
    {
      activity.yearLabel = input.getText().toString();
      activity.yearFilter = value;
      activity.pageNo = 0;
      activity.canLoadMore = false;
      activity.loadVehicles();
    }
  }
}
