/*
 * Shows a table of rows, each with left, center and right text from a RealConditionItem. The first
 * row is styled as a header with right text. Later rows replace the right text with an info button
 * that opens that row's explanation in a dialog. Rows are added through getEntries and changed
 * with the setters. Neither redraws, so callers must call notifyDataSetChanged.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.info.ExplainTexts;
import com.tordalia.oxygen.widget.ConfirmDialog;

import java.util.ArrayList;

public class RealConditionAdapter extends BaseAdapter {
	private ArrayList<RealConditionItem>	items	= new ArrayList<RealConditionItem>();
	private LayoutInflater					inflater;
	private Context							context;

	public RealConditionAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public RealConditionItem getEntry(int position) {
		return (items.get(position));
	}

	public ArrayList<RealConditionItem> getEntries() {
		return items;
	}

	/**
	 * Out-of-range positions are ignored instead of throwing, here and in the two setters below.
	 */
	public void setCenterText(int position, Spanned text) {
		if (position >= 0 && position < this.getCount())
			getEntry(position).centerText = text;
	}

	public void setLeftText(int position, String text) {
		if (position >= 0 && position < this.getCount())
			getEntry(position).leftText = text;
	}

	public void setRightText(int position, String text) {
		if (position >= 0 && position < this.getCount())
			getEntry(position).rightText = text;
	}

	@Override
	public int getCount() {
		return (items.size());
	}

	@Override
	public Object getItem(int position) {
		return (getEntry(position));
	}

	@Override
	public long getItemId(int position) {
		return (position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = null;
		RealConditionViewHolder holder = null;
		if (null == convertView) {
			holder = new RealConditionViewHolder(this);
			row = inflater.inflate(R.layout.realconditiondetail, null);
			holder.leftText = (TextView) row.findViewById(R.id.cell_left_text);
			holder.centerText = (TextView) row.findViewById(R.id.cell_center_text);
			holder.rightText = (TextView) row.findViewById(R.id.cell_right_text);
			holder.rightButton = (ImageButton) row.findViewById(R.id.cell_right_button);

			row.setTag(holder);
		} else {
			row = convertView;
			holder = (RealConditionViewHolder) row.getTag();
		}

		// This defines the background to use.
		if (position == 0) {
			holder.leftText.setBackgroundResource(R.drawable.cxz_real_time_condition_tr);
			holder.centerText.setBackgroundResource(R.drawable.cxz_real_time_condition_tl);
			holder.rightText.setBackgroundResource(R.drawable.cxz_real_time_condition_tl);

			// Visibility is reset in each branch because a recycled row may have been a header or
			// a button row before.
			holder.rightText.setVisibility(View.VISIBLE);
			holder.rightText.setPadding(0, 0, 10, 0);
			holder.rightButton.setVisibility(View.GONE);
		}
		else if (position == items.size() - 1) {
			holder.leftText.setBackgroundResource(R.drawable.cxz_real_time_condition_br);
			holder.centerText.setBackgroundResource(R.drawable.cxz_real_time_condition_bl);
			holder.rightButton.setBackgroundResource(R.drawable.cxz_real_time_condition_bl);
			
			holder.rightText.setVisibility(View.GONE);
			holder.rightButton.setVisibility(View.VISIBLE);
		}
		else {
			holder.leftText.setBackgroundResource(R.drawable.cxz_real_time_condition_cr);
			holder.centerText.setBackgroundResource(R.drawable.cxz_real_time_condition_cl);
			holder.rightButton.setBackgroundResource(R.drawable.cxz_real_time_condition_cl);
			
			holder.rightText.setVisibility(View.GONE);
			holder.rightButton.setVisibility(View.VISIBLE);
		}
		// Padding is set after setBackgroundResource because a background drawable's own padding
		// can replace the view's padding.
		holder.leftText.setPadding(10, 0, 0, 0);
		holder.centerText.setPadding(0, 0, 10, 0);
		holder.rightButton.setPadding(0, 0, 10, 0);
		
		final RealConditionItem item = getEntry(position);
		holder.leftText.setText(item.leftText);
		holder.centerText.setText(item.centerText);
		holder.rightText.setText(item.rightText);
		// The button passes its row position, and RealConditionClickListener lowers it by one
		// before the lookup.
		holder.rightButton.setOnClickListener(new RealConditionClickListener(this, position));
		return (row);
	}

	@Override
	public boolean isEnabled(int position) {
		return (false);
	}

	/**
	 * Shows EXPLANATIONS[position] in a dialog whose cancel text is set to null. Rows 1 to n-1 map
	 * to entries 0 to n-2, so the array needs at least one entry fewer than the row count.
	 */
	final void showExplanation(int position) {
		ConfirmDialog confirmDialog = new ConfirmDialog(context);
		confirmDialog.setTitleText("说明");
		confirmDialog.setMessageText(ExplainTexts.EXPLANATIONS[position]);
		confirmDialog.setCancelText((String) null);
		confirmDialog.show();
	}
}
