/*
 * Launches the camera or the gallery for the option picked in a dialog, each with its own request
 * code.
 */
package com.tordalia.client.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.tordalia.app.utils.CommonUtils;

import java.io.File;

/** Item 0 takes a picture with the camera (request 101, into photoFile), item 1 picks one from the gallery (100). */
class PhotoSourceClickListener implements DialogInterface.OnClickListener {
	final MainSettingFragment fragment;

	PhotoSourceClickListener(MainSettingFragment setting) {
		fragment = setting;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any item other than 0 opens the gallery.
		if (which == 0) {
			// The target file is kept on the fragment before launching, since with EXTRA_OUTPUT
			// the camera writes the picture there rather than returning it.
			fragment.photoFile = new File(CommonUtils.getImageDir(fragment.getActivity()), fragment.createPhotoFileName());
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fragment.photoFile));
			fragment.startActivityForResult(intent, 101);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			fragment.startActivityForResult(intent, 100);
		}
	}
}
