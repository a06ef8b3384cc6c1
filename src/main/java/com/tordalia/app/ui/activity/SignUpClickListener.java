/*
 * Click handler that reaches signUp on ActivityInfoDetailsActivity without going through
 * showSignUpDialog first.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

class SignUpClickListener
  implements View.OnClickListener
{
  final ActivityInfoDetailsActivity activity;
  
  SignUpClickListener(ActivityInfoDetailsActivity activityInfoDetailsActivity)
  {
    activity = activityInfoDetailsActivity;
  }
  
  /**
   * Delegates straight to signUp on the owning activity.
   */
  public void onClick(View view)
  {
    activity.signUp();
  }
}
