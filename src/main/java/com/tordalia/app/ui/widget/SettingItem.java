/*
 * Inflates a label-and-value row layout into itself and takes the label from the standard
 * android:text attribute on its XML tag. Callers then set the value text at run time; setValue and
 * setRightText both write the same right-hand view.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apai.chixingtianxia.R;

/**
 * One row of a settings list: a label (android:text in the layout) on the left, a value on the
 * right and an arrow.
 */
public class SettingItem extends LinearLayout {

	private final TextView leftText;
	private final TextView rightText;

	public SettingItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.core_setting_item, this, true);
		leftText = (TextView) findViewById(R.id.setting_left);
		rightText = (TextView) findViewById(R.id.setting_right);
		// Reading android.R.attr.text by hand lets the layout tag set the label. The array is
		// recycled once it has been read.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.text });
		leftText.setText(a.getText(0));
		a.recycle();
		setClickable(true);
	}

	public void setLeftText(String text) {
		leftText.setText(text);
	}

	public void setRightText(String text) {
		rightText.setText(text);
	}

	public void setValue(String value) {
		setRightText(value);
	}
}
