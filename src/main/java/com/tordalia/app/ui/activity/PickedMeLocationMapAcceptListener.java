/*
 * Accept button on the pick-me-up map: answers the request with code "2" for the chosen vehicle,
 * then starts route guidance between the stored from and to points.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

import com.tordalia.app.MyApplication;

class PickedMeLocationMapAcceptListener implements View.OnClickListener {
    final PickedMeLocationMapActivity activity;
    
    PickedMeLocationMapAcceptListener(PickedMeLocationMapActivity activity) {
        this.activity = activity;
    }

    /**
     * The decline button sends "3" with the same vehicle fallback but no route; when vehicleId is
     * empty, MyApplication.getCurrentVehicle() must return a vehicle.
     */
    @Override
    public void onClick(View v) {
        // A null or empty vehicleId falls back to the current vehicle's objId.
        activity.sendEchoPickMeUp("2", (activity.vehicleId != null) && (!activity.vehicleId.equals("")) ? (activity.vehicleId):MyApplication.getCurrentVehicle().objId);
        // The route search follows, using the stored from and to coordinates.
        activity.startBaiduNaviRoute(activity.fromLatitude, activity.fromLongitude, activity.toLatitude, activity.toLongitude);
    }
}
