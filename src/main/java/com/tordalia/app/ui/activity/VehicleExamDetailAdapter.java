/*
 * Lists the activity's faultCodes for one exam category in one of two row layouts. A single view
 * type, chosen from the activity title, serves the whole list. The other-items title gives a
 * layout with a coloured status scale; any other title gives the plain layout with title,
 * description and background text. getView creates a VehicleExamDetailViewHolder for a new row
 * view, stores it in the view's tag and reuses it on recycling. It then fills the holder from the
 * row's VehicleExam.
 */
package com.tordalia.app.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.bean.VehicleExamBean.VehicleExam;
import com.tordalia.app.utils.StringUtils;

class VehicleExamDetailAdapter extends BaseAdapter {
	final VehicleExamDetailActivity activity;

	VehicleExamDetailAdapter(VehicleExamDetailActivity activity) {
		this.activity = activity;
	}

	public int getCount() {
		return activity.faultCodes.size();
	}

	public Object getItem(int position) {
		// Returns the position itself, not the VehicleExam; getView reads rows from faultCodes
		// directly.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public int getViewTypeCount() {
		// Two types make the ListView keep recycled views of each layout apart, so a holder is
		// only bound by the case whose fields it filled.
		return 2;
	}

	public int getItemViewType(int position) {
		// Every position gets the same type, since only the title is tested.
		return "其他事项".equals(activity.title) ? 1 : 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		VehicleExam item = activity.faultCodes.get(position);
		VehicleExamDetailViewHolder holder = null;
		int type = getItemViewType(position);
		if (convertView == null) {
			// Type 0 fills titleView and leaves layout empty; type 1 fills layout and leaves
			// titleView empty.
			holder = new VehicleExamDetailViewHolder(this);

			switch (type) {

			case 0:
				convertView = activity.getLayoutInflater().inflate(R.layout.vehicleexamdetaillistitem, null);
				holder.titleView = (TextView) convertView.findViewById(R.id.title);
				holder.descView = (TextView) convertView.findViewById(R.id.desc);
				holder.detailView = (TextView) convertView.findViewById(R.id.detail);
				break;

			case 1:
				convertView = activity.getLayoutInflater().inflate(R.layout.vehicleexamdetaillistitemspeical, null);
				holder.descView = (TextView) convertView.findViewById(R.id.desc);
				holder.detailView = (TextView) convertView.findViewById(R.id.detail);
				holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout1);
				break;

			default:
				break;
			}
			// The tag carries the holder, so a recycled view skips the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (VehicleExamDetailViewHolder) convertView.getTag();
		}
		switch (type) {
		case 0:
			// Rows without a paramValue hide the title and background text. The other branch sets
			// both back to visible because a recycled view may still be hidden.
			if (StringUtils.isEmpty(item.paramValue)) {
				holder.titleView.setVisibility(View.GONE);
				holder.detailView.setVisibility(View.GONE);
			} else {
				holder.titleView.setVisibility(View.VISIBLE);
				holder.detailView.setVisibility(View.VISIBLE);
				holder.titleView.setText(item.paramValue);
				// The background_knowledge resource is used as a format string, with the item's
				// detail inserted.
				String detail = String.format(activity.getString(R.string.background_knowledge), item.detail);
				holder.detailView.setText(detail);
			}
			holder.descView.setText(item.penaltyDesc);
			break;

		case 1:
			holder.descView.setText(item.penaltyDesc);
			holder.detailView.setText("解释：" + item.remark);
			// A fresh scale view is inflated on every bind, whether the row view is new or
			// recycled.
			View levelView = null;
			// The coolant temperature parameter gets a two-step scale (normal, overdue); every
			// other parameter gets a three-step one (normal, low, high).
			if ("MAX_ENGINE_COOLLIQUID_TEMP".equals(item.paramName)) {
				levelView = activity.getLayoutInflater().inflate(R.layout.level_two_layout, null);
				Button normalText = (Button) levelView.findViewById(R.id.normal_two);
				Button overdueText = (Button) levelView.findViewById(R.id.overdue);

				// eventState values other than the ones tested leave the buttons with the colours
				// from the inflated layout.
				if (item.eventState.equals("正常")) {

					normalText.setBackgroundColor(activity.getResources().getColor(R.color.color_06bf66));
					overdueText.setBackgroundColor(activity.getResources().getColor(R.color.gray_d7d7d7));
				} else if (item.eventState.equals("差")) {

					normalText.setBackgroundColor(activity.getResources().getColor(R.color.gray_d7d7d7));
					overdueText.setBackgroundColor(activity.getResources().getColor(R.color.red_ff4e00));
				}

			} else {
				levelView = activity.getLayoutInflater().inflate(R.layout.level_three_layout, null);
				Button normalText = (Button) levelView.findViewById(R.id.normal_three);
				Button lowText = (Button) levelView.findViewById(R.id.low);
				Button highText = (Button) levelView.findViewById(R.id.high);

				if (item.eventState.equals("正常")) {

					normalText.setBackgroundColor(activity.getResources().getColor(R.color.color_06bf66));
					lowText.setBackgroundColor(activity.getResources().getColor(R.color.gray_d7d7d7));
					highText.setBackgroundColor(activity.getResources().getColor(R.color.gray_d7d7d7));
				} else if (item.eventState.equals("较差")) {

					normalText.setBackgroundColor(activity.getResources().getColor(R.color.gray_d7d7d7));
					lowText.setBackgroundColor(activity.getResources().getColor(R.color.yellow_eaac04));
					highText.setBackgroundColor(activity.getResources().getColor(R.color.gray_d7d7d7));
				} else if (item.eventState.equals("很差")) {

					normalText.setBackgroundColor(activity.getResources().getColor(R.color.gray_d7d7d7));
					lowText.setBackgroundColor(activity.getResources().getColor(R.color.gray_d7d7d7));
					highText.setBackgroundColor(activity.getResources().getColor(R.color.red_ff4e00));
				}

			}
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Removing earlier children first keeps a recycled row from showing the scale of a
			// previous bind next to the new one.
			holder.layout.removeAllViews();
			holder.layout.addView(levelView, layoutParams);

			break;

		default:
			break;
		}

		return convertView;
	}
}
