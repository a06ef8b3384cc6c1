/*
 * Takes the row object from the parent view at the tapped position, casts it to MsgItem and passes
 * its relationId to MessageListActivity.loadPickMeUpDetail.
 */
package com.tordalia.app.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.tordalia.app.bean.MsgListPageBean;

/**
 * A tap on a pick-me-up message fetches that request.
 */
class MessageItemClickListener implements AdapterView.OnItemClickListener {
	final MessageListActivity activity;

	MessageItemClickListener(MessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MsgListPageBean.MsgItem item = (MsgListPageBean.MsgItem) parent.getItemAtPosition(position);
		activity.loadPickMeUpDetail(item.relationId);
	}
}
