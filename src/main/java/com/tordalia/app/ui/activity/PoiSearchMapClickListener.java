/*
 * A click on the view this listener is set on makes the map activity open its POI list.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

class PoiSearchMapClickListener implements View.OnClickListener {
    final PoiSearchMapActivity activity;
    
    PoiSearchMapClickListener(PoiSearchMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openPoiList();
    }
}
