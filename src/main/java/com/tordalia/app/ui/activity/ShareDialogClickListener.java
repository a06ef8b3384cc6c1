/*
 * Shows a two-item list dialog on the road-record map, and ShareDialogItemListener handles the
 * choice.
 */
package com.tordalia.app.ui.activity;

import android.app.AlertDialog;
import android.view.View;

class ShareDialogClickListener
  implements View.OnClickListener
{
  final RoadRecodeMapActivity activity;
  
  ShareDialogClickListener(RoadRecodeMapActivity roadRecodeMapActivity)
  {
    activity = roadRecodeMapActivity;
  }
  
  public void onClick(View view)
  {
    // The order of the items sets the indices that ShareDialogItemListener branches on.
    new AlertDialog.Builder(activity).setItems(new String[] { "分享", "保存图片" }, new ShareDialogItemListener(this)).show();
  }
}
