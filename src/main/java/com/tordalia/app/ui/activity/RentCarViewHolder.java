/*
 * Caches one rent-car row's child views, so RentCarAdapter.getView looks them up once per inflated
 * row instead of on every bind.
 */
package com.tordalia.app.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

class RentCarViewHolder
{
  TextView colorView;
  ImageView imageView;
  TextView outputView;
  TextView priceView;
  TextView seriesNameView;
  TextView shopAddressView;
  final RentCarActivity activity;
  
  RentCarViewHolder(RentCarActivity rentCarActivity)
  {
    activity = rentCarActivity;
  }
}
