/*
 * Handles a click on one ticket row. It stores the ticket's place on the owning activity, shows a
 * progress indicator and sends a getPosition request built from the activity's carObjId and the
 * ticket's time.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.PeccResultsBean;
import com.tordalia.app.bean.PositionBean;
import com.tordalia.app.net.PackagePostData;

class PeccTicketClickListener implements View.OnClickListener {
    final PeccResultsAdapter owner;
    private final PeccResultsBean.TicketsBean ticket;

    PeccTicketClickListener(PeccResultsAdapter owner, PeccResultsBean.TicketsBean ticket) {
        this.owner = owner;
        this.ticket = ticket;
    }

    @Override
    public void onClick(View v) {
        owner.activity.where = ticket.where;
        owner.activity.showProgress("", "getPosition");
        // The response is parsed as a PositionBean.
        owner.activity.sendNetRequest("getPosition", MyApplication.requestUrl, PackagePostData.getPosition(owner.activity.carObjId, ticket.when), PositionBean.class);
    }
}
