/*
 * Decline button on the pick-me-up map: answers the request with code "3" and, unlike the accept
 * button, starts no route.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

import com.tordalia.app.MyApplication;

class PickedMeLocationMapDeclineListener implements View.OnClickListener {
    final PickedMeLocationMapActivity activity;
    
    PickedMeLocationMapDeclineListener(PickedMeLocationMapActivity activity) {
        this.activity = activity;
    }

    /**
     * The answer names vehicleId or, failing that, the current vehicle, so getCurrentVehicle()
     * must return one in that case.
     */
    @Override
    public void onClick(View v) {
        // Same fallback as the accept button: a null or empty vehicleId uses the current vehicle's
        // objId.
        activity.sendEchoPickMeUp("3", (activity.vehicleId != null) && (!activity.vehicleId.equals("")) ? (activity.vehicleId):MyApplication.getCurrentVehicle().objId);
    }
}
