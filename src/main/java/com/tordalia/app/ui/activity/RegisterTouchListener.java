/*
 * Touch listener that always returns false from onTouch, so it never consumes an event and the
 * view handles the touch as usual.
 */
package com.tordalia.app.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class RegisterTouchListener implements View.OnTouchListener {
    final RegisterActivity activity;
    
    RegisterTouchListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

}
