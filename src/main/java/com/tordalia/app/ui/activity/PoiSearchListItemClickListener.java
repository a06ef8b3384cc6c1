/*
 * Opens RentCarActivity for the tapped row of the POI search list and passes that row's poiId as
 * the "poiId" extra.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;


class PoiSearchListItemClickListener implements AdapterView.OnItemClickListener {
    final PoiSearchListActivity activity;
    
    PoiSearchListItemClickListener(PoiSearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's POI list directly, so that list must match the rows
        // on screen.
        String poiId = activity.poiAdapter.getPoiList().get(position).poiId;
        Intent intent = new Intent(activity, RentCarActivity.class);
        intent.putExtra("poiId", poiId);
        activity.startActivity(intent);
    }
}
