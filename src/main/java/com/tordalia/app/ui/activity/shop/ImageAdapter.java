/*
 * Pages through a list of image URLs in a ViewPager on the merchant detail screen. Each page
 * inflates a layout and loads its image through ImageLoader with the activity's imageOptions. The
 * list is filled from outside through getImages, and the caller must then call
 * notifyDataSetChanged.
 */
package com.tordalia.app.ui.activity.shop;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.apai.chixingtianxia.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends PagerAdapter{

	final UnionShopDetailActivity activity;
	
	List<String> images = new ArrayList<String>();
	
	public ImageAdapter(UnionShopDetailActivity activity) {
		this.activity=activity;
	}
	
	public List<String> getImages() {
		return images;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		ViewPager viewPager = (ViewPager) container;
		viewPager.removeView((View) object);
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// The inflated page is both added to the pager and returned as its key, which is why
		// isViewFromObject compares by equality and destroyItem removes the object itself.
		String image = images.get(position);

		View contentView = LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.uniondetail_pager, null);
		ImageView imageView = (ImageView) contentView.findViewById(R.id.imageview);
		ImageLoader.getInstance().displayImage(image, imageView,activity.imageOptions);
		((ViewPager) container).addView(contentView, 0);
		return contentView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}
	
	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone makes the pager rebuild all pages after
		// notifyDataSetChanged, so images added later show up.
		return POSITION_NONE;
	}
}
