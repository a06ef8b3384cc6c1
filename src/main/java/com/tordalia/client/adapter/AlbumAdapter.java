/*
 * Feeds a grid or list one square image view per photo and loads each thumbnail through the shared
 * image loader. A placeholder shows while loading, on failure and for an empty URI, and images are
 * cached in memory and on disk. setPhotos swaps the list and notifies the view so it redraws.
 */
package com.tordalia.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.apai.chixingtianxia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tordalia.app.utils.CommonUtils;
import com.tordalia.client.iqprovider.Card.Photo;

import java.util.List;

/**
 * The thumbnails of a card's album, one cell a photo.
 */
public class AlbumAdapter extends BaseAdapter {
	private List<Photo> photos;
	private Context context;
	private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.cxz_chat_userimg_d)
			.showImageOnFail(R.drawable.cxz_chat_userimg_d).showImageForEmptyUri(R.drawable.cxz_chat_userimg_d).cacheInMemory(true)
			.cacheOnDisk(true).build();

	public AlbumAdapter(List<Photo> photos, Context context) {
		this.photos = photos;
		this.context = context;
	}

	public void setPhotos(List<Photo> photos) {
		this.photos = photos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be built before the photos arrive.
		return photos == null ? 0 : photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is a view this method made earlier, so the cast holds; only a new view gets
		// its size and scale type.
		ImageView view = (ImageView) convertView;
		if (view == null) {
			view = new ImageView(context);
			int size = CommonUtils.dpToPx(context, 64);
			view.setLayoutParams(new AbsListView.LayoutParams(size, size));
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// The loader is called on reused views too, which rebinds each one to this position's
		// thumbnail.
		ImageLoader.getInstance().displayImage(photos.get(position).thumbnail, view, options);
		return view;
	}
}
