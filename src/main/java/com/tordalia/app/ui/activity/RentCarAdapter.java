/*
 * Backs RentCarActivity's rent-car list with a list of RentCarItem rows. getView recycles row
 * views through a RentCarViewHolder stored in each view's tag. It then loads the car image through
 * the shared ImageLoader with default-car placeholders and fills the text fields from the item.
 * The adapter has no add method of its own; the live list is reachable only through getItems.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

class RentCarAdapter
  extends BaseAdapter
{
  final RentCarActivity activity;
  private ArrayList<RentCarItem> items = new ArrayList<>();
  private LayoutInflater inflater;
  /**
   * Built once per adapter. The default_car drawable is used both while loading and for an empty
   * URI, and images are cached in memory and on disk.
   */
  final DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_car).showImageForEmptyUri(R.drawable.default_car).cacheInMemory(true).cacheOnDisk(true).build();
  
  RentCarAdapter(RentCarActivity rentCarActivity, Context context)
  {
    activity = rentCarActivity;
    inflater = LayoutInflater.from(context);
  }
  
  final ArrayList<RentCarItem> getItems()
  {
    return items;
  }
  
  public RentCarItem getRentItem(int position)
  {
    return items.get(position);
  }
  
  public int getCount()
  {
    return items.size();
  }
  
  public Object getItem(int position)
  {
    return getRentItem(position);
  }
  
  public long getItemId(int position)
  {
    // The position doubles as the id, so ids shift whenever rows are inserted or removed.
    return position;
  }
  
  public View getView(int position, View convertView, ViewGroup parent)
  {
    RentCarViewHolder holder;
    if (convertView == null)
    {
      // Inflating with a null parent means the row root's layout_ attributes are ignored.
      convertView = inflater.inflate(R.layout.rentitem, null);
      holder = new RentCarViewHolder(activity);
      holder.imageView = ((ImageView)convertView.findViewById(R.id.imageview));
      holder.seriesNameView = ((TextView)convertView.findViewById(R.id.txt_seriesname));
      holder.priceView = ((TextView)convertView.findViewById(R.id.txt_price));
      holder.colorView = ((TextView)convertView.findViewById(R.id.txt_color));
      holder.outputView = ((TextView)convertView.findViewById(R.id.txt_output));
      holder.shopAddressView = ((TextView)convertView.findViewById(R.id.txt_shopaddress));
      convertView.setTag(holder);
    }
    else
    {
      holder = (RentCarViewHolder)convertView.getTag();
    }
    RentCarItem item = getRentItem(position);
    ImageLoader.getInstance().displayImage(item.imageUrl, holder.imageView, options);
    holder.seriesNameView.setText(item.seriesName);
    // Example: a price of 200 renders as the rent string, then 200, then the yuanoneday string.
    holder.priceView.setText(activity.getString(R.string.rent) + item.price + activity.getString(R.string.yuanoneday));
    holder.colorView.setText(item.color);
    holder.outputView.setText(item.output);
    holder.shopAddressView.setText(item.shopAddress);
    return convertView;
  }
}
