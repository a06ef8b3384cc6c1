/*
 * Handles a history row's delete control and is bound to one segment and its row position.
 */
package com.tordalia.app.adapter;

import android.view.View;

import com.tordalia.app.bean.RoadSegItem;
import com.tordalia.oxygen.widget.ConfirmDialog;

class CarHistoryDeleteListener implements View.OnClickListener {

    final CarHistoryAdapter owner;
    private final RoadSegItem item;
    private final int position;

    CarHistoryDeleteListener(CarHistoryAdapter adapter, RoadSegItem item,
            int position) {
        owner = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Each click builds a new confirmation dialog on the adapter's activity. Nothing is
        // removed until the confirm button runs CarHistoryConfirmListener, which receives this
        // listener so it can reach the activity.
        ConfirmDialog confirmDialog = new ConfirmDialog(owner.activity);
        confirmDialog.setTitleText("提示");
        confirmDialog.setMessageText("删除此段分段后将无法恢复，是否确认删除?");
        confirmDialog.setOnConfirmListener(new CarHistoryConfirmListener(this,confirmDialog,item,position));
        confirmDialog.show();
    }

}
