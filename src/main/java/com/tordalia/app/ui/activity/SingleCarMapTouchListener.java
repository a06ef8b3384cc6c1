/*
 * Consumes every touch on the attached view by returning true, so no touch reaches the view's own
 * touch handling.
 */
package com.tordalia.app.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class SingleCarMapTouchListener
  implements View.OnTouchListener
{
  final SingleCarMapActivity activity;
  
  SingleCarMapTouchListener(SingleCarMapActivity singleCarMapActivity)
  {
    activity = singleCarMapActivity;
  }
  
  public boolean onTouch(View view, MotionEvent event)
  {
    return true;
  }
}
