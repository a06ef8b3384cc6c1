/*
 * Reads the dialog's text at the moment of the click and asks for the car to be made public with
 * it; empty text goes out as it is.
 */
package com.tordalia.client.ui.fragment;

import android.view.View;

/** Sends "make public" with the text typed in the public-info dialog. */
class PublicInfoConfirmListener implements View.OnClickListener {
	final MainSettingFragment fragment;

	PublicInfoConfirmListener(MainSettingFragment setting) {
		fragment = setting;
	}

	@Override
	public void onClick(View v) {
		MainSettingFragment.requestVehiclePublic(fragment, true, fragment.publicInfoEdit.getText().toString());
	}
}
