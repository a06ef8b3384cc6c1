/*
 * Handles a tap on a POI category in the map screen's grid. It starts a nearby search for that
 * category and records the category's name and id on the activity.
 */
package com.tordalia.app.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.tordalia.app.bean.POIGridViewBean;

class PoiSearchMapItemClickListener implements AdapterView.OnItemClickListener {
    final PoiSearchMapActivity activity;
    
    PoiSearchMapItemClickListener(PoiSearchMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter must hold POIGridView items, because any other type throws
        // ClassCastException here.
        POIGridViewBean.POIGridView item = (POIGridViewBean.POIGridView) parent.getAdapter().getItem(position);
        activity.searchNearby(item.categoryId);
        activity.title = item.name;
        activity.type = item.categoryId;
    }
}
