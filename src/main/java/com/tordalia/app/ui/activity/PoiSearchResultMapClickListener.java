package com.tordalia.app.ui.activity;

import android.view.View;

class PoiSearchResultMapClickListener implements View.OnClickListener {
    final PoiSearchResultMapActivity activity;
    
    PoiSearchResultMapClickListener(PoiSearchResultMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any click delegates to showMyLocation; the view is not used.
        activity.showMyLocation();
    }
}
