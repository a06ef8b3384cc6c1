/*
 * Loads the next rent-car page when the list is scrolled to its last row, provided more pages
 * remain and canLoadMore is set.
 */
package com.tordalia.app.ui.activity;

import android.widget.AbsListView;

class RentCarScrollListener
  implements AbsListView.OnScrollListener
{
  final RentCarActivity activity;
  
  RentCarScrollListener(RentCarActivity rentCarActivity)
  {
    activity = rentCarActivity;
  }
  
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    // Example: with pageCount 3, pageNo 0 and 1 may advance, and paging stops at 2, the last
    // zero-based page.
    if ((totalItemCount == firstVisibleItem + visibleItemCount) && (activity.pageNo < activity.pageCount - 1) && (activity.canLoadMore))
    {
      activity.canLoadMore = false;
      activity.pageNo++;
      activity.loadRentCars(activity.pageNo);
    }
  }
  
  public void onScrollStateChanged(AbsListView view, int scrollState) {}
}
