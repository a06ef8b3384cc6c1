/*
 * Starts a fresh DownloadPictureTask for the picture at the activity's currentPosition on each
 * click, because an AsyncTask instance can run only once.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

class ShowPicturesDownloadListener
  implements View.OnClickListener
{
  final ShowPicturesActivity activity;
  
  ShowPicturesDownloadListener(ShowPicturesActivity showPicturesActivity)
  {
    activity = showPicturesActivity;
  }
  
  public void onClick(View view)
  {
    new DownloadPictureTask(activity).execute(new String[] { activity.pictures[activity.currentPosition] });
  }
}
