package com.tordalia.app.ui.activity;

import com.tordalia.app.adapter.PickedMeCallback;

class PickedMeItemClickListener implements PickedMeCallback {
    final PickedMeActivity activity;
    
    PickedMeItemClickListener(PickedMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(String userId, String vehicleId) {
        // Passes the picked user id and vehicle id on, together with the activity's own userObjId.
        activity.pickMeUp(activity.userObjId, userId, vehicleId);
    }
}
