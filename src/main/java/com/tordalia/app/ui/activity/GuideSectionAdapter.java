/*
 * Supplies SectionedAdapter's caption rows, inflating maintainguide_header with the guide
 * activity's inflater and setting the caption on it.
 */
package com.tordalia.app.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.ui.view.SectionedAdapter;

/**
 * The maintenance guide's sections, each under a caption row with the section's name.
 */
class GuideSectionAdapter extends SectionedAdapter {
	final MaintainGuideActvity activity;

	GuideSectionAdapter(MaintainGuideActvity activity) {
		this.activity = activity;
	}

	@Override
	protected View getHeaderView(String caption, int index, View convertView, ViewGroup parent) {
		// The cast needs the recycled view to be such a header row, whose root is a TextView.
		TextView header = (TextView) convertView;
		if (header == null) {
			// attachToRoot is false: the parent only provides layout parameters, and the list
			// attaches the returned row itself.
			header = (TextView) activity.getLayoutInflater().inflate(R.layout.maintainguide_header, parent, false);
		}
		header.setText(caption);
		return header;
	}
}
