package com.tordalia.app.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of one row of two cars, kept in the row's tag.
 */
class SecondHandCarViewHolder {
	final SecondHandCarAdapter adapter;
	RelativeLayout leftLayout;
	ImageView leftImage;
	TextView leftTitle;
	TextView leftPrice;
	TextView leftDate;
	TextView leftAge;
	TextView leftDistance;
	RelativeLayout rightLayout;
	ImageView rightImage;
	TextView rightTitle;
	TextView rightPrice;
	TextView rightDate;
	TextView rightAge;
	TextView rightDistance;

	SecondHandCarViewHolder(SecondHandCarAdapter adapter) {
		this.adapter = adapter;
	}
}
