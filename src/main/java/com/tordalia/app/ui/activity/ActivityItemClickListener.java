/*
 * Opens ActivityInfoDetailsActivity for the tapped row with two extras: the row's newsId and the
 * hosting list's activity type as menuId.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tordalia.app.bean.ActivityInfoBean.BrandsNews;

/**
 * A row of the activity list opens its detail; the list's type becomes the detail's menuId.
 */
class ActivityItemClickListener implements AdapterView.OnItemClickListener {
	final ActivityInfoActivity activity;

	ActivityItemClickListener(ActivityInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition goes through the adapter, so this cast holds only while every row of
		// that adapter is a BrandsNews.
		BrandsNews news = (BrandsNews) parent.getItemAtPosition(position);
		Intent intent = new Intent(activity, ActivityInfoDetailsActivity.class);
		intent.putExtra("newsId", news.newsId);
		// E.g. BrandsNewsAcitvity returns "1", so its rows open with menuId "1".
		intent.putExtra("menuId", activity.getActivityType());
		activity.startActivity(intent);
	}
}
