/*
 * Fills a single TextView, the inflated layout's root, with the car detail's price, age, mileage
 * and publish time, read through the activity's CarBeanProvider when the view is made.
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

/**
 * The basic tab of a used car: price, age, mileage and publishing date.
 * Read from the screen's car each time the page's view is made (empty until the detail arrives).
 */
public class SecondHandCarDetailFragment extends BaseFragment {

	public static SecondHandCarDetailFragment newInstance() {
		return new SecondHandCarDetailFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView textView = (TextView) inflater.inflate(R.layout.secondhand_tab, container, false);
		SecondHandCarBean carBean = ((CarBeanProvider) getActivity()).getCarBean();
		if (carBean != null) {
			SecondHandCarBean.Detail detail = carBean.detail;
			// Price and mileage are in units of ten thousand (万), so a distanceRun of 3.2 shows as
			// 3.2万公里, that is 32,000 km; a null car leaves the text empty.
			textView.setText("价格：" + detail.price + " 万\n车龄：" + detail.age + "年\n行驶里程：" + detail.distanceRun + "万公里\n发布时间：" + detail.publishTime);
		}
		return textView;
	}
}
