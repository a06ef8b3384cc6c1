package com.tordalia.app.ui.activity;

import android.widget.AbsListView;

class SecondHandCarScrollListener
  implements AbsListView.OnScrollListener
{
  final SecondHandCarActivity activity;
  
  SecondHandCarScrollListener(SecondHandCarActivity secondHandCarActivity)
  {
    activity = secondHandCarActivity;
  }
  
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    // Here loading true means a load may start. Clearing it before paging on limits each bottom
    // reach to one page.
    if ((totalItemCount == firstVisibleItem + visibleItemCount) && (activity.loading) && (activity.pageNo < activity.pageCount - 1))
    {
      activity.loading = false;
      activity.pageNo++;
      activity.loadVehicles();
    }
  }
  
  public void onScrollStateChanged(AbsListView view, int scrollState) {}
}
