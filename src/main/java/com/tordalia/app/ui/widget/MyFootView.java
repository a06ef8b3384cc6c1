/*
 * A footer row with two modes: showLoading turns on the spinner with the loading text, and every
 * message method hides the spinner and shows its own text instead.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.apai.chixingtianxia.R;

/**
 * The footer of a paged list: a spinner while the next page loads, else a line of text (all
 * loaded, no data, an error), which can also take clicks.
 */
public class MyFootView extends LinearLayout {

	private final ProgressBar progressBar;
	private final TextView textView;

	public MyFootView(Context context) {
		super(context);
		// Inflates into this layout, which holds the spinner and the text line.
		LayoutInflater.from(context).inflate(R.layout.core_foot_view, this, true);
		progressBar = (ProgressBar) findViewById(R.id.foot_progress);
		textView = (TextView) findViewById(R.id.foot_text);
	}

	public void showLoading() {
		progressBar.setVisibility(View.VISIBLE);
		textView.setText(R.string.core_loading);
	}

	public void showMessage(String message) {
		progressBar.setVisibility(View.GONE);
		textView.setText(message);
	}

	public void showText(String text) {
		showMessage(text);
	}

	public void showError(String error) {
		showMessage(error);
	}

	/**
	 * Hands out the text line, so a caller can attach its own click handler to the message.
	 */
	public View getClickView() {
		return textView;
	}
}
