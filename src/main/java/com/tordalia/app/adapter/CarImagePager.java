/*
 * Supplies a ViewPager with one page per image URL, inflating a layout whose image view is filled
 * asynchronously by the shared ImageLoader. Callers edit the list from getImageUrls and then
 * notify the pager. Because getItemPosition always answers POSITION_NONE, each
 * notifyDataSetChanged makes the ViewPager drop and re-instantiate its existing pages instead of
 * keeping them.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.apai.chixingtianxia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class CarImagePager extends PagerAdapter {
	/**
	 * The default car drawable shows while loading or for an empty URL, and images are cached in
	 * memory and on disk; a RoundedBitmapDisplayer radius of 0 keeps corners square.
	 */
	protected static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_big_car).showImageForEmptyUri(R.drawable.default_big_car).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(0)).build();
	private LayoutInflater inflater;
	ArrayList<String> imageUrls = new ArrayList<String>();
	
	public CarImagePager(Context context) {
		this.inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Returns the live list, so changes made through it show after the next notify.
	 */
	public ArrayList<String> getImageUrls() {
		return imageUrls;
	}
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(View view, int position) {
		String imageUrl = imageUrls.get(position);
		View imageLayout = inflater.inflate(R.layout.secondcarpager, null);
		ImageView imageView = (ImageView) imageLayout.findViewById(R.id.pagerimage);
		ImageLoader.getInstance().displayImage(imageUrl, imageView,displayOptions);
		((ViewPager) view).addView(imageLayout, 0);

		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}
	

}
