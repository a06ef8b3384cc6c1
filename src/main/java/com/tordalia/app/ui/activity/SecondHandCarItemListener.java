/*
 * Opens SecondHandCarDetailActivity for a clicked car, passing its recUid as the only extra.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;

import com.tordalia.app.adapter.OnCarClickListener;

class SecondHandCarItemListener
  implements OnCarClickListener
{
  final SecondHandCarActivity activity;
  
  SecondHandCarItemListener(SecondHandCarActivity secondHandCarActivity)
  {
    activity = secondHandCarActivity;
  }
  
  public void onClick(String recUid)
  {
    // The recUid comes from the adapter's callback rather than from a list position.
    Intent intent = new Intent(activity, SecondHandCarDetailActivity.class);
    intent.putExtra("recUid", recUid);
    activity.startActivity(intent);
  }
}
