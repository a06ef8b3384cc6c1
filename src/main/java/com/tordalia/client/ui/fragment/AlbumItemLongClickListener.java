/*
 * Asks for confirmation before changing the fragment's shared state. On confirm, it removes the
 * photo from the fragment's list, sets that list as the card's album, refreshes the album adapter
 * and raises the fragment's dirty flag.
 */
package com.tordalia.client.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.apai.chixingtianxia.R;
import com.tordalia.oxygen.widget.ConfirmDialog;

/** A long press on an album photo offers to remove it from the card. */
class AlbumItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final MainSettingFragment fragment;

	AlbumItemLongClickListener(MainSettingFragment setting) {
		fragment = setting;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		ConfirmDialog dialog = new ConfirmDialog(fragment.getActivity());
		dialog.setTitleText(R.string.notice);
		dialog.setMessageText(R.string.chat_delete_photo);
		dialog.setPositiveButton(R.string.define, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position was captured at the long press and indexes photos when the button is
				// pressed.
				fragment.photos.remove(position);
				fragment.card.setAlbum(fragment.photos);
				fragment.albumAdapter.setPhotos(fragment.photos);
				fragment.dirty = true;
			}
		});
		dialog.setNegativeButton(R.string.cancel, null);
		dialog.show();
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
