package com.tordalia.app.ui.activity;

import android.view.View;

class PoiSearchResultMapLocateListener implements View.OnClickListener {
    final PoiSearchResultMapActivity activity;
    
    PoiSearchResultMapLocateListener(PoiSearchResultMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both stored strings must parse as doubles; null or non-numeric text throws before
        // moveToLocation runs.
        activity.moveToLocation(Double.valueOf(activity.latitudeString), Double.valueOf(activity.longitudeString));
    }
}
