/*
 * Wires the pick-me-up screen's clear button to clearPickMeUpHistory, holding only the activity it
 * acts on.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

class PickedMeClearListener implements View.OnClickListener {
    final PickedMeActivity activity;
    
    PickedMeClearListener(PickedMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any click clears the whole pick-me-up history; nothing is confirmed here.
        activity.clearPickMeUpHistory();
    }

}
