/*
 * Opens RealConditionDetailActivity with an empty intent when the view it is set on is clicked, so
 * no data is passed along.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.view.View;

class RealConditionDetailClickListener implements View.OnClickListener {
    final RealConditionAcitivity activity;
    
    RealConditionDetailClickListener(RealConditionAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RealConditionDetailActivity.class);
        activity.startActivity(intent);
    }

}
