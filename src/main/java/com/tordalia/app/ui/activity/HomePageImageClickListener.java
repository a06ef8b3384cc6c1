/*
 * Starts ActivityInfoDetailsActivity for the fragment's newInfo, passing infoId as newsId.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * A tap on a carousel page opens that news item; events ("HD") open with their sign-up button.
 */
class HomePageImageClickListener implements View.OnClickListener {
	final HomePageActivity.ViewFragment fragment;

	HomePageImageClickListener(HomePageActivity.ViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), ActivityInfoDetailsActivity.class);
		intent.putExtra("newsId", fragment.newInfo.infoId);
		// Written as "HD".equals, so a null newsType gives "1", like any type other than "HD".
		intent.putExtra("menuId", "HD".equals(fragment.newInfo.newsType) ? "2" : "1");
		fragment.startActivity(intent);
	}
}
