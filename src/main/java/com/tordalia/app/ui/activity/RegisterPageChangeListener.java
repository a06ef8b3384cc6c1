/*
 * Keeps the registration screen's header title in step with the pager. Page 0 shows the register
 * title, page 1 the add-vehicle title and page 2 the bind-vehicle title.
 */
package com.tordalia.app.ui.activity;

import com.apai.chixingtianxia.R;

class RegisterPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final RegisterActivity activity;
    
    RegisterPageChangeListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            activity.setHeaderTitle(R.string.register_title);
        } else if (position == 1) {
            activity.setHeaderTitle(R.string.addvehicle_title);
        } else if (position == 2) {
            activity.setHeaderTitle(R.string.bindvehicle_title);
        } else {
            activity.setHeaderTitle(R.string.register_title);
        }
    }

    /**
     * Scroll events are ignored, and only a final page selection changes the title.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
