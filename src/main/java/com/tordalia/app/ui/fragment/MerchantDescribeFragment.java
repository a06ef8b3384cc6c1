/*
 * The hosting activity must implement CarBeanProvider. The fragment reads that SecondHandCarBean
 * when its view is made and writes three labelled lines into a single TextView inflated from
 * secondhand_tab.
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
 * The merchant tab of a used car: the selling store, its address and phone.
 * Read from the screen's car each time the page's view is made (empty until the detail arrives).
 */
public class MerchantDescribeFragment extends BaseFragment {

	public static MerchantDescribeFragment newInstance() {
		return new MerchantDescribeFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView textView = (TextView) inflater.inflate(R.layout.secondhand_tab, container, false);
		SecondHandCarBean carBean = ((CarBeanProvider) getActivity()).getCarBean();
		// With no car, the TextView keeps whatever text the layout gives it.
		if (carBean != null) {
			SecondHandCarBean.Detail detail = carBean.detail;
			// Store name, address and phone each go on their own line after a fixed prefix.
			textView.setText("商家：" + detail.deptName + "\n地址：" + detail.deptAddress + "\n电话：" + detail.mobilephone);
		}
		return textView;
	}
}
