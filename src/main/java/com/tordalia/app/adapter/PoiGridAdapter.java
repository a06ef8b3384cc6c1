/*
 * Shows points of interest in a grid, each cell holding a name and a picture loaded from the
 * item's image URL. The failure drawable shows when the URL is null or empty, or when loading
 * fails. Callers fill the list from getPoiList and then notify the adapter.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.bean.POIGridViewBean.POIGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class PoiGridAdapter extends BaseAdapter {
	/**
	 * Only the failure image and disk caching are set: no image is configured for loading or for
	 * an empty URI, and there is no memory cache.
	 */
	protected static DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.fail).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(0)).build();
	protected static ImageLoader imageLoader = ImageLoader.getInstance();
	ArrayList<POIGridView> poiList = new ArrayList<POIGridView>();

	private LayoutInflater inflater;
	private Context context;

	public PoiGridAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public ArrayList<POIGridView> getPoiList() {
		return poiList;
	}

	@Override
	public int getCount() {
		return poiList.size();
	}

	@Override
	public Object getItem(int position) {
		return poiList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PoiGridHolder holder;
		POIGridView po = poiList.get(position);
		// convertView is overwritten, so every call inflates a fresh cell and no view is reused.
		holder = new PoiGridHolder(this);
		convertView = inflater.inflate(R.layout.poi_item, null);
		holder.image = (ImageView) convertView.findViewById(R.id.poi_image);
		holder.text = (TextView) convertView.findViewById(R.id.poi_text);
		convertView.setTag(holder);

		holder.text.setText(po.name);

		String imageUrl = po.imageURL;
		// A null or empty URL skips the loader and shows the failure drawable at once.
		if (imageUrl != null && !imageUrl.equals("")) {

			imageLoader.displayImage(imageUrl, holder.image, imageOptions);

		}else
		{
			holder.image.setImageResource(R.drawable.fail);
		}

		return convertView;
	}
}
