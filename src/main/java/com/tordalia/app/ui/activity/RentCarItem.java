/*
 * Holds one rent-car row's display fields and the recUid passed to the detail screen.
 */
package com.tordalia.app.ui.activity;

class RentCarItem
{
  String color;
  String imageUrl;
  String output;
  String price;
  String recUid;
  String seriesName;
  String shopAddress;
  final RentCarActivity activity;
  
  RentCarItem(RentCarActivity rentCarActivity)
  {
    activity = rentCarActivity;
  }
}
