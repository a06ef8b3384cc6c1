/*
 * On a city choice, resets RentCarActivity paging to the first page, records the city id and name,
 * and reloads the list.
 */
package com.tordalia.app.ui.activity;

import com.tordalia.app.ui.dialog.CityInfo;
import com.tordalia.app.ui.dialog.FilterSelectListener;

class RentCarFilterListener
  implements FilterSelectListener
{
  final RentCarActivity activity;
  
  RentCarFilterListener(RentCarActivity rentCarActivity)
  {
    activity = rentCarActivity;
  }
  
  public void onCitySelected(CityInfo cityInfo)
  {
    activity.pageNo = 0;
    // Cleared so RentCarScrollListener requests no further page until canLoadMore is set again.
    activity.canLoadMore = false;
    activity.cityId = cityInfo.cityId;
    activity.cityText.setText(cityInfo.cityName);
    activity.loadRentCars(activity.pageNo);
  }
}
