/*
 * Carries out the chosen share-dialog entry on RoadRecodeMapActivity, reaching the activity
 * through the click listener that opened the dialog.
 */
package com.tordalia.app.ui.activity;

import android.content.DialogInterface;

import com.tordalia.app.MyApplication;

class ShareDialogItemListener
  implements DialogInterface.OnClickListener
{
  final ShareDialogClickListener clickListener;
  
  ShareDialogItemListener(ShareDialogClickListener shareDialogClickListener)
  {
    clickListener = shareDialogClickListener;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    // Index 0 shares the track. Every other choice, including the second item, calls
    // saveMapScreenshot.
    if (which == 0)
    {
      // The user id comes from the app-wide prefs and is paired with the activity's vehicleObjId.
      clickListener.activity.shareTrack(MyApplication.getUserPrefs().userId, clickListener.activity.vehicleObjId);
      return;
    }
    clickListener.activity.saveMapScreenshot();
  }
}
