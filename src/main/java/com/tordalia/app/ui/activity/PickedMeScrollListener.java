/*
 * Loads the next page of search results when the list is scrolled to its last item, using the
 * paging state held on the activity.
 */
package com.tordalia.app.ui.activity;

import android.widget.AbsListView;

class PickedMeScrollListener implements AbsListView.OnScrollListener {
    final PickedMeActivity activity;
    
    PickedMeScrollListener(PickedMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires only when the last item is in view, after the first load, and while loading is
        // true. For example, 20 items with the first visible at 12 and 8 visible gives 20 == 20.
        if (totalItemCount == firstVisibleItem + visibleItemCount && !activity.firstLoad && activity.loading) {// 滚动到底部
            // pageNo counts from 0, so with pageCount 3 it can still advance from pages 0 and 1.
            if (activity.pageNo < activity.pageCount - 1) {// 如果还有更多数据
                // Cleared before the request so that further onScroll calls don't ask for the same
                // page again.
                activity.loading = false;
                activity.pageNo++;
                activity.searchUsersOrVehicles();
            }
        }
    }

}
