/*
 * Base for screens with a search-style title bar. initTitleBar binds the title, the right button
 * and its container, sets the width of MapHelper's left button from a dimension, and routes
 * right-button clicks to TitleRightClickListener. onPathChanged is an empty hook for subclasses.
 */
package com.tordalia.app.ui.activity;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.ui.base.BaseActivtiy;

public class MenuPathActivity extends BaseActivtiy {
	public TextView titleView;
	public Button rightButton;
	public RelativeLayout rightLayout;
	protected int leftBtnWidth = 0;


	public void onPathChanged() {

	}

	/**
	 * Call after setContentView, since the views are looked up in the current layout.
	 */
	protected void initTitleBar() {
		titleView = (TextView) findViewById(R.id.search_title);
		rightButton = (Button) findViewById(R.id.search_rigth_btn);
		rightLayout = (RelativeLayout) findViewById(R.id.search_rigth_btnl);
		leftBtnWidth = getResources().getDimensionPixelSize(R.dimen.actionbar_leftbtn_width_onlinebookinglist);
	    RelativeLayout.LayoutParams layout=(RelativeLayout.LayoutParams) MapHelper.getLeftButton().getLayoutParams();
	    layout.width=leftBtnWidth;
		rightButton.setOnClickListener(new TitleRightClickListener(this));
	}


}
