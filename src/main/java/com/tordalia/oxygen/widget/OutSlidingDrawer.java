/*
 * Turns a LinearLayout into a tap-to-toggle drawer. onFinishInflate makes the first child the
 * handle and closes the drawer. open and close set the visibility of every later child together
 * with the opened flag, and the handle's click reads that flag to choose the next action.
 */
package com.tordalia.oxygen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A drawer laid over the screen's bottom: its first child is the handle, and a tap on it shows or
 * hides the other children (the drawer's content). It starts closed.
 */
public class OutSlidingDrawer extends LinearLayout {

	private boolean opened;

	public OutSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		getChildAt(0).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (opened) {
					close();
				} else {
					open();
				}
			}
		});
		// Closing at inflation makes the flag and the children agree from the start, whatever
		// visibility the layout gave them.
		close();
	}

	public void open() {
		setContentVisibility(View.VISIBLE);
		opened = true;
	}

	public void close() {
		setContentVisibility(View.GONE);
		opened = false;
	}

	public boolean isOpened() {
		return opened;
	}

	private void setContentVisibility(int visibility) {
		for (int i = 1; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(visibility);
		}
	}
}
