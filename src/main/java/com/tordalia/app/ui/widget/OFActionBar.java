/*
 * Inflates core_action_bar into this RelativeLayout and wires its back button. Both constructors
 * run the same init, so the bar works whether it is made in code or in a layout. The right slot
 * holds a text button and an icon button; each setter shows one and hides the other, so at most
 * one is visible, carrying the latest listener.
 */
package com.tordalia.app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apai.chixingtianxia.R;

/**
 * The title bar on top of each screen: a back button on the left, the title in the middle and
 * one right button, shown either with a text or with an icon.
 */
public class OFActionBar extends RelativeLayout {

	private Button leftButton;
	private View titleLayout;
	private TextView titleView;
	private View rightView;
	private Button rightButton;
	private ImageButton rightIconButton;

	public OFActionBar(Context context) {
		super(context);
		init(context);
	}

	public OFActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(final Context context) {
		LayoutInflater.from(context).inflate(R.layout.core_action_bar, this, true);
		// Set after the superclass has read the layout attributes, so this colour replaces any
		// background given in the layout XML.
		setBackgroundResource(R.color.core_titlebar_bg);
		leftButton = (Button) findViewById(R.id.action_left);
		titleLayout = findViewById(R.id.action_title_layout);
		titleView = (TextView) findViewById(R.id.action_title);
		rightView = findViewById(R.id.action_right_layout);
		rightButton = (Button) findViewById(R.id.action_right);
		rightIconButton = (ImageButton) findViewById(R.id.action_right_icon);
		leftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an Activity context can go back; with any other context, such as a wrapper
				// around an activity, the button does nothing.
				if (context instanceof Activity) {
					((Activity) context).onBackPressed();
				}
			}
		});
	}

	public View getLeftButton() {
		return leftButton;
	}

	public void showBackButton() {
		leftButton.setVisibility(View.VISIBLE);
	}

	public View getTitleLayout() {
		return titleLayout;
	}

	public void setTitleText(CharSequence title) {
		titleView.setText(title);
	}

	public void setTitleRes(int resId) {
		titleView.setText(resId);
	}

	/** resId names either a string (a text button) or a drawable (an icon button). */
	public void setRightButton(int resId, OnClickListener listener) {
		// getResourceTypeName gives the id's type. Only "drawable" picks the icon; any other id is
		// read as a string and must exist as one.
		if ("drawable".equals(getResources().getResourceTypeName(resId))) {
			setRightIconButton(resId, listener);
		} else {
			setRightButton(getResources().getString(resId), listener);
		}
	}

	public void setRightButton(String text, OnClickListener listener) {
		// Hiding the icon first keeps the two right buttons from showing together.
		rightIconButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(text);
		rightButton.setOnClickListener(listener);
	}

	public void setRightIconButton(int drawableId, OnClickListener listener) {
		rightButton.setVisibility(View.GONE);
		rightIconButton.setVisibility(View.VISIBLE);
		rightIconButton.setImageResource(drawableId);
		rightIconButton.setOnClickListener(listener);
	}

	public Button getRightButton() {
		return rightButton;
	}

	public View getRightView() {
		return rightView;
	}
}
