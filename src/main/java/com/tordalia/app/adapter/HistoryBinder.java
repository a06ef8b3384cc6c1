/*
 * Binds one row of a booking history list drawn as a timeline. It fills the booking type, name,
 * status and brand logo, then decides whether the row shows a date mark and which divider appears.
 * The owning MarkerAdapter calls bind, which aligns the year icon and year text with the marker
 * column and hands off to bindRow. bindRow loads the previous, current and next item dates into
 * the three Calendar fields before bindTimeline reads them. Every row bound by this instance
 * shares those fields, so they must be refreshed for each position before the timeline is worked
 * out.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.apai.chixingtianxia.R;
import com.tordalia.app.bean.OnlineBookingHisBean.Item;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class HistoryBinder extends ItemBinder {

	/**
	 * A null lastDate means there is no previous row (position 0). A null nextDate means there is
	 * no next row (the last position).
	 */
	protected Calendar lastDate = Calendar.getInstance();
	protected Calendar currentDate = Calendar.getInstance();
	protected Calendar nextDate = Calendar.getInstance();

	protected MarkerAdapter adapter;

	private SimpleDateFormat dateFormat;
	private String yearPattern;
	private String captionPattern;
	private String remarkPattern;
	private String costPattern;

	public HistoryBinder(Context context, MarkerAdapter adapter) {
		Resources resources = context.getResources();
		dateFormat = new SimpleDateFormat(resources.getText(R.string.path_like_date_format).toString());
		yearPattern = resources.getText(R.string.path_like_date_year_pattern).toString();
		captionPattern = resources.getText(R.string.business_his_caption_pattern).toString();
		remarkPattern = resources.getText(R.string.business_his_remark_pattern).toString();
		costPattern = resources.getText(R.string.business_his_cost_pattern).toString();
		this.adapter = adapter;
	}

	/**
	 * True for the first row, or when the year, month or day of month differs from the previous
	 * row, so only the first row of each day shows its date mark.
	 */
	private boolean isDifferentDay() {
		return lastDate == null || lastDate.get(Calendar.YEAR) != currentDate.get(Calendar.YEAR) || lastDate.get(Calendar.MONTH) != currentDate.get(Calendar.MONTH) || lastDate.get(Calendar.DATE) != currentDate.get(Calendar.DATE);
	}

	/**
	 * Returns 2 (year divider) on the first row or when the year differs from the previous row, 1
	 * when the next row has a different day of month, and 0 otherwise. Example: a previous row in
	 * another year gives 2 even if the next row is on a different day. It must run after
	 * isDifferentDay, because it replaces a null lastDate with the current time, and calling it
	 * first would hide the first-row case.
	 */
	private int getDividerType() {
		int result = 0;
		if (lastDate == null) {
			lastDate = Calendar.getInstance();
			result = 2;
		} else if (currentDate.get(Calendar.YEAR) != lastDate.get(Calendar.YEAR)) {
			result = 2;
		} else if (nextDate == null) {
			nextDate = Calendar.getInstance();
			result = 0;
		} else if (nextDate.get(Calendar.DATE) != currentDate.get(Calendar.DATE)) {
			result = 1;
		}

		return result;
	}

	@Override
	RowHolder createHolder(View convertView) {
		HistoryRowHolder holder = new HistoryRowHolder();
		holder.bookTypeText = findView(convertView, R.id.booktype);
		holder.authNameText = findView(convertView, R.id.tv_authname);
		holder.brandImage = findView(convertView, R.id.img_brand);
		holder.dateLine = findView(convertView, R.id.date_line);
		holder.yearLine = findView(convertView, R.id.year_line);
		holder.yearIcon = findView(convertView, R.id.year_icon);
		holder.yearText = findView(convertView, R.id.year);
		holder.orderText = findView(convertView, R.id.orderText);
		return holder;
	}

	/**
	 * The cast requires the owning adapter to be an OnlineBookingAdapter. Neighbour dates are read
	 * from the adapter by position, so the result does not depend on the order in which rows are
	 * bound.
	 */
	protected void updateCalendars(int position) {
		OnlineBookingAdapter bookingAdapter = (OnlineBookingAdapter) adapter;
		if (position == 0) {
			lastDate = null;
		} else {
			lastDate.setTime(bookingAdapter.getItem(position - 1).getDate());
		}

		if (position + 1 == bookingAdapter.getCount()) {
			nextDate = null;
		} else {
			// nextDate may still be null from an earlier last-row bind, because getDividerType
			// only replaces it when no earlier branch matched. A fresh Calendar is therefore made
			// here.
			nextDate = Calendar.getInstance();
			nextDate.setTime(bookingAdapter.getItem(position + 1).getDate());
		}

		currentDate.setTime(bookingAdapter.getItem(position).getDate());
	}

	protected void bindRow(int position, Object item, HistoryRowHolder holder) {
		Item historyItem = (Item) item;
		holder.bookTypeText.setText(OnlineBookingAdapter.getBookingTypeName(historyItem.bookType));
		holder.authNameText.setText(historyItem.authName);
		holder.orderText.setText(historyItem.getStatus());
		OnlineBookingAdapter.loadMarkerImage(historyItem.logoPath, holder.brandImage);

		// Must run before bindTimeline, which reads all three calendars.
		updateCalendars(position);

		bindTimeline(holder, historyItem.getDate());

	}

	@Override
	void bind(int position, Object item, RowHolder holderBase) {

		HistoryRowHolder holder = (HistoryRowHolder) holderBase;

		// markerLeft is the same offset MarkerAdapter.getView gives the mark icon, so the year
		// icon sits on the same vertical line.
		OnlineBookingAdapter.setViewLeftMargin(holder.yearIcon, adapter.markerLeft);
		OnlineBookingAdapter.setViewWidth(holder.yearText, adapter.markerWidth);

		bindRow(position, item, holder);
	}

	protected void bindTimeline(HistoryRowHolder holder, Date theDate) {

		if (isDifferentDay()) {
			holder.markText.setText(dateFormat.format(theDate));
			holder.markIcon.setVisibility(View.VISIBLE);
			holder.markIcon.setImageResource(R.drawable.cxz_condition_index_history_timeline_icon);

		} else {
			holder.markText.setText("");
			holder.markIcon.setVisibility(View.GONE);
		}

		switch (getDividerType()) {
		case 0:
			holder.dateLine.setVisibility(View.GONE);
			holder.yearLine.setVisibility(View.GONE);
			holder.yearText.setVisibility(View.GONE);
			holder.yearIcon.setVisibility(View.GONE);
			break;
		case 1:
			holder.dateLine.setVisibility(View.VISIBLE);
			holder.yearLine.setVisibility(View.GONE);
			holder.yearText.setVisibility(View.GONE);
			holder.yearIcon.setVisibility(View.GONE);
			break;
		case 2:
			// yearPattern comes from resources and takes the year as an integer argument.
			holder.yearText.setText(String.format(yearPattern, currentDate.get(Calendar.YEAR)));
			holder.dateLine.setVisibility(View.GONE);
			holder.yearLine.setVisibility(View.VISIBLE);
			holder.yearText.setVisibility(View.VISIBLE);
			holder.yearIcon.setVisibility(View.VISIBLE);
			break;
		}
	}
}
