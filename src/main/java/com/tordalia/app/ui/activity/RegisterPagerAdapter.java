/*
 * Supplies the three fragments of the registration pager: register, vehicle info and binding
 * vehicle. getItem builds a new fragment for a page and also stores it in the matching field of
 * RegisterActivity, so the activity can reach it directly. getFragment finds a page's fragment
 * again in the FragmentManager by the tag that FragmentPagerAdapter assigns.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.apai.chixingtianxia.R;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.fragment.BindingVehicleFragment;
import com.tordalia.app.ui.fragment.RegisterFragment;
import com.tordalia.app.ui.fragment.VehicleInfoFragment;

class RegisterPagerAdapter extends FragmentPagerAdapter {
    final RegisterActivity activity;
    /**
     * Kept so getFragment can look fragments up by tag.
     */
    FragmentManager fragmentManager;
    
    public RegisterPagerAdapter(RegisterActivity activity, FragmentManager fm, Context context) {
        super(fm);
        this.activity = activity;
        this.fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment;
        // A position above 2 falls back to a new RegisterFragment and overwrites
        // activity.registerFragment.
        if (position == 0) {
            activity.registerFragment = RegisterFragment.newInstance();
            fragment = activity.registerFragment;
        } else if (position == 1) {
            activity.vehicleInfoFragment = VehicleInfoFragment.newInstance();
            fragment = activity.vehicleInfoFragment;
        } else if (position == 2) {
            activity.bindingVehicleFragment = BindingVehicleFragment.newInstance();
            fragment = activity.bindingVehicleFragment;
        } else {
            activity.registerFragment = RegisterFragment.newInstance();
            fragment = activity.registerFragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

    /**
     * POSITION_NONE tells the ViewPager to treat every item as changed whenever
     * notifyDataSetChanged is called.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Removes the page's view from the pager without calling the superclass version.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
    
    /**
     * Returns null if no fragment with that tag has been added. For example, page 1 is looked up
     * under "android:switcher:" followed by the pager id and ":1".
     */
    public Fragment getFragment(int position) {
        // tag that FragmentPagerAdapter gives to the fragment it adds for this page
        String name = "android:switcher:" + R.id.pager + ":" + position;
        return fragmentManager.findFragmentByTag(name);
    }
}
