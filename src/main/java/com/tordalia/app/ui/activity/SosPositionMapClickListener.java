/*
 * Opens SosListMapActivity for the SOS position on screen. It passes the name, address and phone
 * as read from the text views at click time, together with the stored coordinates and the results
 * list.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.view.View;

class SosPositionMapClickListener
  implements View.OnClickListener
{
  final SosPositionListActivity activity;
  
  SosPositionMapClickListener(SosPositionListActivity sosPositionListActivity)
  {
    activity = sosPositionListActivity;
  }
  
  public void onClick(View view)
  {
    Intent intent = new Intent(activity, SosListMapActivity.class);
    intent.putExtra("sosname", activity.nameText.getText().toString());
    intent.putExtra("soslongitude", activity.sosLongitude);
    intent.putExtra("soslatitude", activity.sosLatitude);
    intent.putExtra("sosaddress", activity.addressText.getText().toString());
    intent.putExtra("sostele", activity.phoneText.getText().toString());
    intent.putExtra("results", activity.results);
    activity.startActivity(intent);
  }
}
