/*
 * On a city choice, resets the second-hand car list to page zero for that city, reloads the
 * vehicles, and shows the city name as the title.
 */
package com.tordalia.app.ui.activity;

import com.tordalia.app.ui.dialog.CityInfo;
import com.tordalia.app.ui.dialog.FilterSelectListener;

class SecondHandCarFilterSelectListener
  implements FilterSelectListener
{
  final SecondHandCarActivity activity;
  
  SecondHandCarFilterSelectListener(SecondHandCarActivity secondHandCarActivity)
  {
    activity = secondHandCarActivity;
  }
  
  public void onCitySelected(CityInfo cityInfo)
  {
    activity.cityId = cityInfo.cityId;
    activity.pageNo = 0;
    activity.canLoadMore = false;
    activity.loadVehicles();
    activity.titleView.setText(cityInfo.cityName);
  }
}
