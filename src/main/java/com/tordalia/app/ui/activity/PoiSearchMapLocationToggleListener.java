/*
 * Toggles the map between the user's own location and the car. Each click flips
 * useCurrentLocation, shows the other target, and swaps the button image to the target that the
 * next click will choose.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

import com.apai.chixingtianxia.R;

class PoiSearchMapLocationToggleListener implements View.OnClickListener {
    final PoiSearchMapActivity activity;
    
    PoiSearchMapLocationToggleListener(PoiSearchMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.useCurrentLocation) {
            // With no car info the marker is skipped, but the flag and the button image still
            // switch.
            if (activity.carInfo != null) {
                activity.showCarMarker();
            }
            activity.positionButton.setBackgroundResource(R.drawable.cxz_location_button_location_person);
            activity.useCurrentLocation = false;
        } else {
            activity.showMyLocation();
            activity.positionButton.setBackgroundResource(R.drawable.cxz_location_button_location_car);
            activity.useCurrentLocation = true;
        }
    }
}
