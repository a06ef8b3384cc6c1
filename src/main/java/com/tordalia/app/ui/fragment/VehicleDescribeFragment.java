/*
 * Shows the seller's description of the car in the single TextView that the layout inflates, read
 * through the activity's CarBeanProvider when the view is made.
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.bean.SecondHandCarBean;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.utils.CarBeanProvider;
import com.tordalia.app.utils.StringUtils;

/**
 * The vehicle tab of a used car: the seller's description of the car.
 * Read from the screen's car each time the page's view is made (empty until the detail arrives).
 */
public class VehicleDescribeFragment extends BaseFragment {

	public static VehicleDescribeFragment newInstance() {
		return new VehicleDescribeFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView textView = (TextView) inflater.inflate(R.layout.secondhand_tab, container, false);
		// The activity must implement CarBeanProvider, else the cast throws.
		SecondHandCarBean carBean = ((CarBeanProvider) getActivity()).getCarBean();
		if (carBean != null) {
			SecondHandCarBean.Detail detail = carBean.detail;
			// An empty description shows a fixed "no description yet" text instead of a blank tab;
			// a null car leaves the whole text empty.
			textView.setText(StringUtils.isEmpty(detail.vehicleDesc) ? "暂无说明" : detail.vehicleDesc);
		}
		return textView;
	}
}
