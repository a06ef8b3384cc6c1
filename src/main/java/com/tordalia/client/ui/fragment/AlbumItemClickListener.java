/*
 * Reads MainSettingFragment's photos field on each tap, so the current list is shown; it is passed
 * through the fragment's toUrlArray, and the tapped position becomes the starting picture.
 */
package com.tordalia.client.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tordalia.app.ui.activity.ShowPicturesActivity;

/** A tap on an album photo shows the whole album from that photo on. */
class AlbumItemClickListener implements AdapterView.OnItemClickListener {
	final MainSettingFragment fragment;

	AlbumItemClickListener(MainSettingFragment setting) {
		fragment = setting;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(fragment.getActivity(), ShowPicturesActivity.class);
		intent.putExtra("show_pictures", fragment.toUrlArray(fragment.photos));
		intent.putExtra("show_position", position);
		fragment.startActivity(intent);
	}
}
