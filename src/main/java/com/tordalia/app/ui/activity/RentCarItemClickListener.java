/*
 * Opens RentCarDetailActivity for the tapped row, passing the car's series name as the title and
 * its recUid.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class RentCarItemClickListener
  implements AdapterView.OnItemClickListener
{
  final RentCarActivity activity;
  
  RentCarItemClickListener(RentCarActivity rentCarActivity)
  {
    activity = rentCarActivity;
  }
  
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
  {
    // The position indexes the adapter directly, which requires the list to have no header rows
    // before the items.
    RentCarItem item = activity.adapter.getRentItem(position);
    Intent intent = new Intent(activity, RentCarDetailActivity.class);
    intent.putExtra("title", item.seriesName);
    intent.putExtra("recUid", item.recUid);
    activity.startActivity(intent);
  }
}
