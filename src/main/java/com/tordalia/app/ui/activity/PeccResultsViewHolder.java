/*
 * Holds the plate, date, amount and place text views and the detail button of one results row,
 * together with the activity that owns them.
 */
package com.tordalia.app.ui.activity;

import android.widget.Button;
import android.widget.TextView;

class PeccResultsViewHolder {
    final PeccResultsActivity activity;
    TextView plateText;
    TextView dateText;
    TextView amountText;
    TextView placeText;
    Button detailButton;
    
    PeccResultsViewHolder(PeccResultsActivity activity) {
        this.activity = activity;
    }
}
