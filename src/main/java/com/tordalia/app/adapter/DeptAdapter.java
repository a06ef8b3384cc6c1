package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.utils.CommonUtils;

import java.util.ArrayList;

/**
 * Rows of driver companies: name, price, address, distance and a call button that dials the company.
 */
public class DeptAdapter extends BaseAdapter {
	private final ArrayList<DeptItem> list = new ArrayList<DeptItem>();
	private final Context context;

	public DeptAdapter(Context context) {
		this.context = context;
	}

	public ArrayList<DeptItem> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public DeptItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.cardriver_list_item, parent, false);
		}
		final DeptItem item = getItem(position);
		((TextView) convertView.findViewById(R.id.dept_name)).setText(item.deptName);
		((TextView) convertView.findViewById(R.id.dept_price)).setText(item.price);
		((TextView) convertView.findViewById(R.id.dept_address)).setText(item.address);
		((TextView) convertView.findViewById(R.id.dept_distance)).setText(item.distance);
		TextView phone = (TextView) convertView.findViewById(R.id.dept_phone);
		phone.setText(item.contactPhone);
		phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtils.callPhone(context, item.contactPhone);
			}
		});
		return convertView;
	}
}
