/*
 * Supplies the pages of ShowPicturesActivity's pager. Each page is inflated from item_pager_image
 * and added to the container, then handed to the activity's imageLoader together with a
 * PictureLoadingListener that holds that page's spinner and image view. The page view itself is
 * the key object, so isViewFromObject compares identity and destroyItem removes that same view.
 */
package com.tordalia.app.ui.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.apai.chixingtianxia.R;
import com.tordalia.app.ui.view.MyControlImageView;

/**
 * One page per picture URL, each loaded when its page is made, with a spinner while it loads.
 */
class ImagePagerAdapter extends PagerAdapter {
	final ShowPicturesActivity activity;
	private final String[] pictures;

	ImagePagerAdapter(ShowPicturesActivity activity, String[] pictures) {
		this.activity = activity;
		this.pictures = pictures;
	}

	@Override
	public int getCount() {
		// A null array gives an empty pager instead of a failure.
		return pictures == null ? 0 : pictures.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated without attaching and added by hand below, because PagerAdapter expects
		// instantiateItem to add the page to the container itself.
		View page = activity.getLayoutInflater().inflate(R.layout.item_pager_image, container, false);
		MyControlImageView imageView = (MyControlImageView) page.findViewById(R.id.image);
		ProgressBar progressBar = (ProgressBar) page.findViewById(R.id.loading);
		container.addView(page);
		activity.imageLoader.displayImage(pictures[position], imageView, activity.options, new PictureLoadingListener(this, progressBar, imageView));
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
