/*
 * Handles the confirm button of the delete dialog. It closes the dialog, then reaches the activity
 * through the delete listener and its adapter, and asks it to hide the segment by recUid and row
 * position.
 */
package com.tordalia.app.adapter;

import android.view.View;

import com.tordalia.app.bean.RoadSegItem;
import com.tordalia.oxygen.widget.ConfirmDialog;

class CarHistoryConfirmListener implements View.OnClickListener {

    final CarHistoryDeleteListener owner;
    private final ConfirmDialog dialog;
    private final RoadSegItem item;
    private final int position;

    CarHistoryConfirmListener(CarHistoryDeleteListener listener, ConfirmDialog dialog,
            RoadSegItem item, int position) {
        owner = listener;
        this.dialog = dialog;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        owner.owner.activity.hideSegment(item.recUid, position);
    }

}
