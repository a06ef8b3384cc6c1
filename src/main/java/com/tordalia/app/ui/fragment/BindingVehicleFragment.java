/*
 * Reads every registration field from the hosting activity, which must implement RegisterFormHost,
 * so the fragment keeps no copy of the form. The summary is filled in setMenuVisibility when the
 * page is made visible. The done button returns RESULT_OK with the loginName extra and then
 * finishes the activity.
 */
package com.tordalia.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.utils.RegisterFormHost;

/**
 * Registration's last page: sums up the account and car; "done" hands the new login name back to the
 * login screen, where the new user signs in.
 */
public class BindingVehicleFragment extends BaseFragment implements View.OnClickListener {
	private TextView summaryText;

	public static BindingVehicleFragment newInstance() {
		return new BindingVehicleFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.binding_vehicle_fragment, container, false);
		summaryText = (TextView) root.findViewById(R.id.tv_reg_summary);
		root.findViewById(R.id.btn_reg_done).setOnClickListener(this);
		return root;
	}

	@Override
	public void setMenuVisibility(boolean visible) {
		super.setMenuVisibility(visible);
		// summaryText is null until onCreateView has run, so a visibility change before the view
		// exists is skipped. The text is rebuilt on every visible change, so edits made on earlier
		// pages appear.
		if (visible && summaryText != null) {
			RegisterFormHost host = (RegisterFormHost) getActivity();
			summaryText.setText(getString(R.string.reg_summary, host.getLoginName(), host.getPhone(), host.getCityName(),
					host.getVin(), host.getOwnerName(), host.getEngineNumber(), host.getVehicleType()));
		}
	}

	@Override
	public void onClick(View v) {
		Activity activity = getActivity();
		Intent data = new Intent();
		data.putExtra("loginName", ((RegisterFormHost) activity).getLoginName());
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
