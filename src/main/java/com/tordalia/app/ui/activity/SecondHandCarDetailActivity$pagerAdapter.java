package com.tordalia.app.ui.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.apai.chixingtianxia.R;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.fragment.MerchantDescribeFragment;
import com.tordalia.app.ui.fragment.SecondHandCarDetailFragment;
import com.tordalia.app.ui.fragment.VehicleDescribeFragment;

/**
 * Three fixed tabs. Titles and fragments are indexed 0 to 2 and must stay in step with getCount.
 */
public class SecondHandCarDetailActivity$pagerAdapter extends FragmentPagerAdapter {

	private Context context;

	public SecondHandCarDetailActivity$pagerAdapter(FragmentManager fm,
			Context context) {
		super(fm);
		this.context = context;
	}

	/**
	 * POSITION_NONE makes each notifyDataSetChanged rebuild all pages instead of keeping them as
	 * they were.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String s = "";
		switch (position) {
		case 0:
			s = context.getString(R.string.basic_message);
			break;
		case 1:
			s = context.getString(R.string.vehicle_describe);
			break;
		case 2:
			s = context.getString(R.string.merchant_describe);
			break;
		}
		return s;
	}

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public Fragment getItem(int position) {
		// A position outside 0 to 2 would return null; getCount keeps positions inside that range.
		BaseFragment f = null;
		switch (position) {
		case 0:
			f = SecondHandCarDetailFragment.newInstance();
			break;
		case 1:
			f = VehicleDescribeFragment.newInstance();
			break;
		case 2:
			f = MerchantDescribeFragment.newInstance();
			break;
		}
		return f;
	}
}
