/*
 * Keeps the card's friend-request setting in step with a toggle, and marks the settings page dirty
 * when the user changes it.
 */
package com.tordalia.client.ui.fragment;

import android.widget.CompoundButton;

/** The "allow friend requests" toggle writes "1" or "0" into the card, saved when the page stops. */
class FriendToggleListener implements CompoundButton.OnCheckedChangeListener {
	final MainSettingFragment fragment;

	FriendToggleListener(MainSettingFragment setting) {
		fragment = setting;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only a change against the card counts; refreshUserInfo setting the card's own value doesn't.
		boolean allowed = !"0".equals(fragment.card.getSubsceribeAuth());
		// Anything but "0", including null, reads as allowed, so checking the toggle for such a
		// card changes nothing.
		if (isChecked != allowed) {
			fragment.card.setSubsceribeAuth(isChecked ? "1" : "0");
			fragment.dirty = true;
		}
	}
}
