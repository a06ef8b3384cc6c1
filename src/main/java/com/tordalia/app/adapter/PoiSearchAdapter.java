/*
 * Lists point-of-interest search results as numbered rows showing name, distance, description,
 * address, phone and picture, with map and call actions. Each bind attaches a PoiMapClickListener
 * and, when a phone number exists, a PoiTelClickListener. Both listeners reach back into this
 * adapter's package fields for the activity, the action listener, the phone items and the dialog.
 * Callers fill getPoiList and set an action listener before the user can press call, then notify
 * the adapter.
 */
package com.tordalia.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.info.PoiInfo;
import com.tordalia.app.ui.dialog.DialogItem;
import com.tordalia.app.ui.dialog.ItemSelectDialog;
import com.tordalia.app.utils.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class PoiSearchAdapter extends BaseAdapter {
	protected static ImageLoader imageLoader = ImageLoader.getInstance();
	protected static DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.imagedefault).showImageForEmptyUri(R.drawable.imagedefault).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(0)).build();
	ArrayList<PoiInfo> poiList = new ArrayList<PoiInfo>();


	private LayoutInflater inflater;
	
	/**
	 * Shared by all rows: PoiTelClickListener clears and refills this list on each multi-number
	 * press, and stores the latest dialog in the dialog field.
	 */
	List<DialogItem> phoneItems = new ArrayList<DialogItem>();
	Activity activity;
	ItemSelectDialog dialog;
	public PoiSearchAdapter(Activity context) {
		this.inflater = LayoutInflater.from(context);
		this.activity=context;
	}

	public ArrayList<PoiInfo> getPoiList() {
		return poiList;
	}
	
	/**
	 * PoiTelClickListener calls this on every call-button press without a null check, so it must
	 * be set before any row with a phone number is tapped.
	 */
	ItemActionListener actionListener;
	
	public void setActionListener(ItemActionListener actionListener) {
		this.actionListener=actionListener;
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
		PoiInfo pi = poiList.get(position);
		PoiSearchHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.poisearchlist_item, null);
			holder = new PoiSearchHolder(this);
			holder.numText = (TextView) convertView.findViewById(R.id.poi_num);
			holder.nameText = (TextView) convertView.findViewById(R.id.poi_name);
			holder.distanceText = (TextView) convertView.findViewById(R.id.poi_distance);
			holder.descText = (TextView) convertView.findViewById(R.id.poi_desc);
			holder.addressText = (TextView) convertView.findViewById(R.id.poi_address);
			holder.teleText = (TextView) convertView.findViewById(R.id.poi_tele);
			holder.mapButton = (TextView) convertView.findViewById(R.id.poi_mapbtn);
			holder.telButton = (TextView) convertView.findViewById(R.id.poi_telbtn);
			holder.picImage = (ImageView) convertView.findViewById(R.id.poi_pic);
			holder.gotoDetailImage = (ImageView) convertView.findViewById(R.id.poi_gotodetail);
			convertView.setTag(holder);
		} else {
			holder = (PoiSearchHolder) convertView.getTag();
		}

		// Rows are numbered from 1, so position 0 shows "1". Appending "" passes text rather than
		// an int, which setText would read as a string resource id.
		holder.numText.setText((position + 1) + "");
		holder.nameText.setText(pi.name);
		holder.distanceText.setText(pi.distance);
		holder.descText.setText(pi.desc);
		holder.addressText.setText(activity.getString(R.string.address) + pi.address);
		holder.teleText.setText(activity.getString(R.string.tele) + pi.tele);

		// Listeners are recreated on every bind so a recycled row acts on the item it now shows.
		holder.mapButton.setOnClickListener(new PoiMapClickListener(this, pi));
		// With no phone number the call button becomes INVISIBLE rather than GONE, so it keeps its
		// space in the row.
		if (CommonUtils.isEmpty(pi.tele)) {
			holder.telButton.setVisibility(View.INVISIBLE);
		} else {
			holder.telButton.setVisibility(View.VISIBLE);
			holder.telButton.setOnClickListener(new PoiTelClickListener(this, pi));
		}

		imageLoader.displayImage(pi.picUrl, holder.picImage, imageOptions);
		// The detail arrow shows only when category equals "201". category must be non-null, or
		// equals throws.
		if (pi.category.equals("201")) {
			holder.gotoDetailImage.setVisibility(View.VISIBLE);
		} else {
			holder.gotoDetailImage.setVisibility(View.GONE);
		}
		return convertView;
	}
}
