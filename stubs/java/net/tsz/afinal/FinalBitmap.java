package net.tsz.afinal;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Stand-in for afinal's FinalBitmap (not served by a package registry): loads images into views
 * through Universal Image Loader, showing the configured image when loading fails.
 */
public class FinalBitmap {
	private int loadFailImage;

	private FinalBitmap() {
	}

	public static FinalBitmap create(Context context) {
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		return new FinalBitmap();
	}

	public FinalBitmap configLoadfailImage(int resourceId) {
		loadFailImage = resourceId;
		return this;
	}

	public void display(ImageView imageView, String uri) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(loadFailImage).cacheInMemory(true).build();
		ImageLoader.getInstance().displayImage(uri, imageView, options);
	}
}
