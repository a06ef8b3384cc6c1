/*
 * Gives any view's click to the activity's showSignUpDialog. It keeps no state beyond the activity
 * it was built with.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

class SignUpDialogClickListener implements View.OnClickListener {
    final ActivityInfoDetailsActivity activity;
    
    SignUpDialogClickListener(ActivityInfoDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any click opens the sign-up dialog; the clicked view is ignored.
        activity.showSignUpDialog();
    }
}
