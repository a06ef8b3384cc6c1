/*
 * Reports a failed image load for the activity info details screen. The Universal Image Loader
 * calls onLoadingFailed, which picks a toast text from the failure type and swaps in a fallback
 * image. The start and complete callbacks do nothing, so a successful load is left to the loader.
 */
package com.tordalia.app.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

class ImageLoadErrorListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
	final ActivityInfoDetailsActivity activity;
	private final ImageView imageView;

	ImageLoadErrorListener(ActivityInfoDetailsActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	public void onLoadingStarted(String imageUri, View view) {

	}

	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

	}

	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason reason) {
		String message = null;
		switch (reason.getType()) {
		case IO_ERROR:
			message = "读取图片失败!";
			break;
		case OUT_OF_MEMORY:
			message = "内存溢出!";
			break;
		case UNKNOWN:
			message = "未知错误!";
			break;
		}

		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		// The platform delete icon replaces the image in the bound view, so the failed picture
		// shows as unavailable rather than blank.
		imageView.setImageResource(android.R.drawable.ic_delete);
	}

}
