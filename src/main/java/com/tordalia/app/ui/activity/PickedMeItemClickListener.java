package com.tordalia.app.ui.activity;

import com.tordalia.app.adapter.PickedMeCallback;

class PickedMeItemClickListener implements PickedMeCallback {
    final PickedMeActivity activity;
    
    PickedMeItemClickListener(PickedMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(String carId, String telephone) {
        // Passes the picked car id and telephone on, together with the activity's own userObjId.
        activity.pickMeUp(activity.userObjId, carId, telephone);
    }
}
