/*
 * Base list adapter for rows drawn beside a vertical marker column. It owns the item list,
 * inflates one layout resource per row and positions each row's content, mark icon and mark text
 * from the marker width. Subclasses supply an ItemBinder through createBinder; the binder builds a
 * holder once per inflated view and fills it on every getView. The static layout and logo helpers
 * are also used by binders.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class MarkerAdapter<E> extends BaseAdapter {

	protected static final DecimalFormat oneDecimalFormat = new DecimalFormat("#.#");
	protected static final DecimalFormat wholeNumberFormat = new DecimalFormat("#");
	protected static ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Logo options: the default logo shows while loading or for an empty path, images are cached
	 * in memory and on disk, and a radius of 0 keeps corners square.
	 */
	protected static DisplayImageOptions markerOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.cxz_condition_index_icon_car_logo_default).showImageForEmptyUri(R.drawable.cxz_condition_index_icon_car_logo_default).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(0)).build();

	protected int markerWidth;
	protected int markerLeft = 0;
	protected Context context;

	private List<E> items = new ArrayList<E>();
	private LayoutInflater inflater;
	private int layoutRes;
	private ItemBinder binder;

	/**
	 * createBinder is called before this.context is assigned, so an implementation must use its
	 * context argument.
	 */
	public MarkerAdapter(Context context, int markerWidth, int layoutRes) {
		this.inflater = LayoutInflater.from(context);
		this.markerWidth = markerWidth;
		this.layoutRes = layoutRes;
		this.binder = createBinder(context);
		this.context = context;

		measureMarker(context);
	}

	/**
	 * The view's layout params must be RelativeLayout.LayoutParams or the cast fails; the same
	 * holds for setViewLeftMargin.
	 */
	protected static void setViewWidth(View view, int width) {
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if (rlp.width != width)
			rlp.width = width;
		view.setLayoutParams(rlp);
	}

	protected static void setViewLeftMargin(View view, int marginLeft) {
		RelativeLayout.LayoutParams rlpIcon = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if (rlpIcon.leftMargin != marginLeft)
			rlpIcon.leftMargin = marginLeft;
		view.setLayoutParams(rlpIcon);
	}

	/**
	 * imagePath is appended directly to the application's image server URL, so it must be a path
	 * relative to that server.
	 */
	protected static void loadMarkerImage(String imagePath, ImageView imageView) {
		imageLoader.displayImage(MyApplication.getInstance().imageServerUrl + imagePath, imageView, markerOptions);
	}

	public List<E> getItems() {
		return items;
	}

	/**
	 * Decodes only the bounds of the vehicle icon, which gives its width without loading pixels,
	 * and centres it on the edge of the marker column. Example: markerWidth 60 and an icon 24 wide
	 * give markerLeft 60 - 24/2 = 48; with integer division a width of 25 also subtracts 12.
	 */
	public void measureMarker(Context context) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), R.drawable.cxz_location_icon_overt_vehicles, options);
		this.markerLeft = markerWidth - options.outWidth / 2;
	}

	abstract ItemBinder createBinder(Context context);

	public int getCount() {
		return items.size();
	}

	public E getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		RowHolder holder;

		// Inflates a view and builds its holder only when no recycled view is offered; a recycled
		// view carries its holder in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(layoutRes, null);

			holder = binder.createHolder(convertView);
			holder.itemArea = (RelativeLayout) convertView.findViewById(R.id.item_area);
			holder.markIcon = (ImageView) convertView.findViewById(R.id.mark_icon);
			holder.markText = (TextView) convertView.findViewById(R.id.mark);

			convertView.setTag(holder);
		} else {
			holder = (RowHolder) convertView.getTag();
		}

		// Applied on every call, for recycled views too. The item area starts at markerWidth so
		// the marker column stays clear.
		setViewLeftMargin(holder.itemArea, markerWidth);
		setViewLeftMargin(holder.markIcon, markerLeft);
		setViewWidth(holder.markText, markerWidth);

		binder.bind(position, getItem(position), holder);

		return convertView;
	}
}
