/*
 * Refreshes the SOS position list after an item action, but only when the activity has a binder
 * that reports being bound.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

import com.tordalia.app.adapter.ItemActionListener;

class SosPositionBindListener
  implements ItemActionListener
{
  final SosPositionListActivity activity;
  
  SosPositionBindListener(SosPositionListActivity sosPositionListActivity)
  {
    activity = sosPositionListActivity;
  }
  
  public void onItemAction(View view)
  {
    if ((activity.binder != null) && (activity.binder.isBinded())) {
      activity.refreshList();
    }
  }
}
