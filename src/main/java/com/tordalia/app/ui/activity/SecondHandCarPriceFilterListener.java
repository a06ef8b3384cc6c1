/*
 * Each listener stands for one price option: it holds the FilterInputView whose current text is
 * that option's label, plus the filter value to apply. A click that brings a new label stores
 * label and value on SecondHandCarActivity, resets paging and calls loadVehicles. A click on the
 * option already in force does nothing.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

import com.tordalia.app.ui.view.FilterInputView;

class SecondHandCarPriceFilterListener
  implements View.OnClickListener
{
  final SecondHandCarActivity activity;
  private final FilterInputView input;
  private final String value;
  
  SecondHandCarPriceFilterListener(SecondHandCarActivity secondHandCarActivity, FilterInputView filterInputView, String filterValue)
  {
    activity = secondHandCarActivity;
    input = filterInputView;
    value = filterValue;
  }
  
  public void onClick(View view)
  {
    // Reloads only when the input text differs from priceLabel. Paging restarts at zero and the price
    // filter takes this listener's value.
    if (!activity.priceLabel.equals(input.getText().toString()))
    {
      activity.priceLabel = input.getText().toString();
      activity.priceFilter = value;
      activity.pageNo = 0;
      activity.canLoadMore = false;
      activity.loadVehicles();
    }
  }
}
