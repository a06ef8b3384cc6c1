/*
 * Pages the second-hand car list forward when its last row becomes visible.
 */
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
  
  /**
   * Runs on every scroll callback. The bottom test holds when the first visible index plus the
   * visible count equals the total, for example 10 plus 5 out of 15.
   */
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    // Clearing canLoadMore before paging on limits each bottom
    // reach to one page.
    if ((totalItemCount == firstVisibleItem + visibleItemCount) && (activity.canLoadMore) && (activity.pageNo < activity.pageCount - 1))
    {
      activity.canLoadMore = false;
      activity.pageNo++;
      activity.loadVehicles();
    }
  }
  
  public void onScrollStateChanged(AbsListView view, int scrollState) {}
}
