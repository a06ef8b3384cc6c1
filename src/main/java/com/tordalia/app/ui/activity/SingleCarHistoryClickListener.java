package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.view.View;

class SingleCarHistoryClickListener
  implements View.OnClickListener
{
  final SingleCarMapActivity activity;
  
  SingleCarHistoryClickListener(SingleCarMapActivity singleCarMapActivity)
  {
    activity = singleCarMapActivity;
  }
  
  public void onClick(View view)
  {
    // No extras are passed to the history screen.
    Intent intent = new Intent(activity, CarHistoryListActivity.class);
    activity.startActivity(intent);
  }
}
