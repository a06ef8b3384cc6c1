package com.tordalia.app.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views every timeline row has: its item area, the marker icon and the mark text beside it.
 * MarkerAdapter fills these; a binder's holder adds its own views.
 */
public class RowHolder {
	public RelativeLayout itemArea;
	public ImageView markIcon;
	public TextView markText;
}
