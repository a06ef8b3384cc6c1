package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.bean.ActivityInfoBean.BrandsNews;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Rows of activities or news: picture, title and publish time.
 */
public class ActivityInfoAdapter extends BaseAdapter {
	private final ArrayList<BrandsNews> items = new ArrayList<BrandsNews>();
	private final LayoutInflater inflater;

	public ActivityInfoAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public ArrayList<BrandsNews> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public BrandsNews getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activityinfo_list_item, parent, false);
		}
		BrandsNews news = getItem(position);
		((TextView) convertView.findViewById(R.id.info_title)).setText(news.title);
		((TextView) convertView.findViewById(R.id.info_time)).setText(news.publishTime);
		ImageLoader.getInstance().displayImage(news.imgUrl, (ImageView) convertView.findViewById(R.id.info_image));
		return convertView;
	}
}
