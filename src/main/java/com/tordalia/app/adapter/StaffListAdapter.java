package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.utils.CommonUtils;
import com.tordalia.oxygen.xthird.stickylist.StickyListHeadersAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * A store's staff under sticky department headers; a row's phone button dials the staff member.
 */
public class StaffListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
	private final ArrayList<StaffItem> list = new ArrayList<StaffItem>();
	private final Context context;
	private final LayoutInflater inflater;

	public StaffListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public ArrayList<StaffItem> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public StaffItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.staff_list_item, parent, false);
		}
		final StaffItem item = getItem(position);
		((TextView) convertView.findViewById(R.id.staff_name)).setText(item.name);
		ImageLoader.getInstance().displayImage(item.picUrl, (ImageView) convertView.findViewById(R.id.staff_pic));
		TextView phone = (TextView) convertView.findViewById(R.id.staff_phone);
		phone.setText(item.phone);
		phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtils.callPhone(context, item.phone);
			}
		});
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dialog_stickylistheader, parent, false);
		}
		((TextView) convertView.findViewById(R.id.headtext)).setText(getItem(position).deptName);
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		return getItem(position).headerId;
	}
}
