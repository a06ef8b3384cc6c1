/*
 * Opens a chat with the nearby user whose row was tapped, using that user's name and card.
 */
package com.tordalia.client.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.tordalia.app.bean.ChatUserNearbyBean.User;
import com.tordalia.client.util.NearbyNavigator;

class NearbyItemClickListener implements AdapterView.OnItemClickListener {
	final MainNearByFragment fragment;

	NearbyItemClickListener(MainNearByFragment nearby) {
		fragment = nearby;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row positions run one ahead of userList: position 1 maps to index 0.
		final User user = fragment.userList.get(position - 1);
		NearbyNavigator.startChat(fragment.getActivity(), user.userName, user.getCard());
	}

}
