/*
 * Lists users or vehicles found by a search, each row showing a name, a plate number and a button.
 * Pressing the button passes that entry's user and vehicle ids to the callback given to
 * setClickListener. Callers edit the list from getUsers and then notify the adapter.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.bean.SearchUserOrVehBean.DataBean;

import java.util.ArrayList;

public class PickedMeAdapter extends BaseAdapter {

	private ArrayList<DataBean> users = new ArrayList<DataBean>();
	private LayoutInflater inflater;
	
	/**
	 * May be null. PickedMeClickListener reads it at the moment of each press, so a callback set
	 * later still works for rows already shown.
	 */
	PickedMeCallback clickListener;

	public PickedMeAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);

	}
	
	public ArrayList<DataBean> getUsers() {
		return users;
	}
	
	public void setClickListener(PickedMeCallback clickListener) {
		this.clickListener=clickListener;
	}

	@Override
	public int getCount() {
		return users==null?0:users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DataBean userOrVeh = users.get(position);
		PickedMeHolder holder;
		if (convertView == null) {
			holder = new PickedMeHolder(this);
			convertView = inflater.inflate(R.layout.pickedme_item, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.username);
			holder.plateText = (TextView) convertView.findViewById(R.id.lpno);
			holder.pickButton = (Button) convertView.findViewById(R.id.pickedmebtn);

			convertView.setTag(holder);
		} else {
			holder = (PickedMeHolder) convertView.getTag();
		}

		holder.nameText.setText(userOrVeh.realName);
		holder.plateText.setText(userOrVeh.lpno);
		// A new listener is attached on every bind; otherwise a recycled button would still report
		// the entry it showed before.
		holder.pickButton.setOnClickListener(new PickedMeClickListener(this, userOrVeh));

		return convertView;
	}

}
