/*
 * Toggles the driving-behavior markers on the road-record map. The activity's initialized flag
 * serves as the on/off state, and the button background is swapped to match.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

import com.apai.chixingtianxia.R;

class HurryModeClickListener
  implements View.OnClickListener
{
  final RoadRecodeMapActivity activity;
  
  HurryModeClickListener(RoadRecodeMapActivity roadRecodeMapActivity)
  {
    activity = roadRecodeMapActivity;
  }
  
  public void onClick(View view)
  {
    if (!activity.initialized)
    {
      // A behaviorTotal of exactly zero means there is nothing to show, so the button stays
      // disabled, a message explains why, and the flag stays false.
      if (activity.behaviorTotal == 0.0D)
      {
        activity.hurryButton.setBackgroundResource(R.drawable.cxz_mycar_menu_habit_disable);
        activity.showMessage(activity.getString(R.string.roadrecodemapactivity_hurrybtn_msg));
        activity.initialized = false;
      }
      else
      {
        activity.addMarkers(activity.behaviorMarkers);
        activity.hurryButton.setBackgroundResource(R.drawable.cxz_mycar_menu_habit_activated);
        activity.initialized = true;
      }
    }
    else
    {
      activity.removeMarkersAndTags(activity.behaviorMarkers);
      activity.hurryButton.setBackgroundResource(R.drawable.cxz_mycar_menu_habit_disable);
      activity.initialized = false;
    }
  }
}
