package com.tordalia.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * A booking history row: type, store, brand logo, status, and the day and year dividers of the timeline.
 */
public class HistoryRowHolder extends RowHolder {
	public TextView bookTypeText;
	public TextView authNameText;
	public ImageView brandImage;
	public ImageView dateLine;
	public ImageView yearLine;
	public ImageView yearIcon;
	public TextView yearText;
	public TextView orderText;
}
