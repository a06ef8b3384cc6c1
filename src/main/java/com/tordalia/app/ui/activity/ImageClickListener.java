/*
 * Opens ShowPicturesActivity with the detail page's full imageUrls array and a 0-based start
 * position taken from the bound image view's id.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

/**
 * An image of the detail opens the picture viewer on it; the view's id is its 1-based place among the images.
 */
class ImageClickListener implements View.OnClickListener {
	final ActivityInfoDetailsActivity activity;
	private final ImageView imageView;

	ImageClickListener(ActivityInfoDetailsActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ShowPicturesActivity.class);
		intent.putExtra("show_pictures", activity.imageUrls);
		// Uses the ImageView given at construction, not the clicked view v; an image with id 3
		// opens at position 2.
		intent.putExtra("show_position", imageView.getId() - 1);
		activity.startActivity(intent);
	}
}
