/*
 * Closes the picture viewer by finishing ShowPicturesActivity when the bound view is clicked.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

class ShowPicturesCloseListener
  implements View.OnClickListener
{
  final ShowPicturesActivity activity;
  
  ShowPicturesCloseListener(ShowPicturesActivity showPicturesActivity)
  {
    activity = showPicturesActivity;
  }
  
  public void onClick(View view)
  {
    activity.finish();
  }
}
