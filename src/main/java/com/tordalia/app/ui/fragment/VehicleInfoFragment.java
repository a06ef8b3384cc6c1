/*
 * Second registration page. Its inputs are kept in the host RegisterFormHost, which also supplies
 * the VIN and the login name shown here. The activity calls showVehicle after the view exists, to
 * fill the VIN line and prefill the owner. Next copies the three trimmed inputs into the host
 * without checking them, and moves the activity's pager to its third page.
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.utils.RegisterFormHost;

/**
 * Registration's second page: the car the new account got (its VIN, or the server's tip when none),
 * with the owner's name, engine number and vehicle type, kept in the activity for the last page.
 */
public class VehicleInfoFragment extends BaseFragment implements View.OnClickListener {
	private TextView vinText;
	private EditText ownerInput;
	private EditText engineInput;
	private EditText typeInput;

	public static VehicleInfoFragment newInstance() {
		return new VehicleInfoFragment();
	}

	private RegisterFormHost host() {
		return (RegisterFormHost) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.vehicle_info_fragment, container, false);
		vinText = (TextView) root.findViewById(R.id.tv_reg_vin);
		ownerInput = (EditText) root.findViewById(R.id.et_reg_owner);
		engineInput = (EditText) root.findViewById(R.id.et_reg_engine);
		typeInput = (EditText) root.findViewById(R.id.et_reg_type);
		root.findViewById(R.id.btn_reg_vehicle_next).setOnClickListener(this);
		return root;
	}

	/** Shows the VIN of the car registered to the new account, else the tip. */
	public void showVehicle(String tip) {
		// Uses the views directly, so it must run after onCreateView; getString puts the VIN into
		// the reg_vin format, while an empty or null VIN shows tip unchanged.
		String vin = host().getVin();
		vinText.setText(TextUtils.isEmpty(vin) ? tip : getString(R.string.reg_vin, vin));
		// The owner defaults to the login name, which the user may overwrite before pressing next.
		ownerInput.setText(host().getLoginName());
	}

	@Override
	public void onClick(View v) {
		// Empty inputs are stored as empty strings.
		host().setOwnerName(ownerInput.getText().toString().trim());
		host().setEngineNumber(engineInput.getText().toString().trim());
		host().setVehicleType(typeInput.getText().toString().trim());
		((ViewPager) getActivity().findViewById(R.id.pager)).setCurrentItem(2);
	}
}
