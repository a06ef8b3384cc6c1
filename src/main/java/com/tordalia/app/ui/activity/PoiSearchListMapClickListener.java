/*
 * Switches from the POI list to the map view. It finishes the list activity and starts
 * PoiSearchMapActivity, copying the result JSON, title, coordinates and search type into extras.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.view.View;

class PoiSearchListMapClickListener implements View.OnClickListener {
    final PoiSearchListActivity activity;
    
    PoiSearchListMapClickListener(PoiSearchListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // finish only marks the activity to close, so its fields can still be read for the intent
        // below.
        activity.finish();
        Intent intent = new Intent(activity, PoiSearchMapActivity.class);
        intent.putExtra("results", activity.resultsJson);
        intent.putExtra("title", activity.title);
        intent.putExtra("longitudeString", activity.longitude);
        intent.putExtra("latitudeString", activity.latitude);
        intent.putExtra("type", activity.searchType);
        activity.startActivity(intent);
    }
}
