/*
 * Item action listener for the POI search list that does nothing, because onItemAction has an
 * empty body.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

import com.tordalia.app.adapter.ItemActionListener;

class PoiSearchListAdapterListener implements ItemActionListener {
    final PoiSearchListActivity activity;
    
    PoiSearchListAdapterListener(PoiSearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemAction(View v) {
    }
}
