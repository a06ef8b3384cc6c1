/*
 * Gate before the query: only a form that the activity's isFormValid accepts reaches
 * showQueryConfirm; otherwise the short toast is the only feedback and nothing is sent.
 */
package com.tordalia.app.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.apai.chixingtianxia.R;

/** Search: a complete form asks for confirmation, an incomplete one is refused with a toast. */
class PeccSearchClickListener implements View.OnClickListener {
	final PeccQueryActivity activity;

	PeccSearchClickListener(PeccQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.isFormValid()) {
			activity.showQueryConfirm();
		} else {
			Toast.makeText(activity, R.string.pecc_form_incomplete, Toast.LENGTH_SHORT).show();
		}
	}
}
