package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.bean.VehicleBean;

import java.util.ArrayList;

/**
 * The user's vehicles, each row its plate and name and whether a device is bound. The list and
 * detail screens share one adapter through the MyApplication cache under these keys.
 */
public class VehicleAdapter extends BaseAdapter {

	public static final String KEY_VEHICLE = "carInfo";
	public static final String KEY_ADAPTER = "carAdapter";
	public static final String CACHE_KEY = KEY_ADAPTER;

	private Context context;
	private ArrayList<VehicleBean.Vehicle> vehicles = new ArrayList<VehicleBean.Vehicle>();

	public VehicleAdapter(Context context) {
		this.context = context;
	}

	public VehicleBean.Vehicle getVehicle(int position) {
		return vehicles.get(position);
	}

	/** Keeps the given list itself; null empties the adapter. */
	public void setVehicles(ArrayList<VehicleBean.Vehicle> vehicles) {
		this.vehicles = vehicles != null ? vehicles : new ArrayList<VehicleBean.Vehicle>();
	}

	public void addVehicle(VehicleBean.Vehicle vehicle) {
		vehicles.add(vehicle);
	}

	public void removeVehicle(VehicleBean.Vehicle vehicle) {
		vehicles.remove(vehicle);
	}

	@Override
	public int getCount() {
		return vehicles.size();
	}

	@Override
	public Object getItem(int position) {
		return getVehicle(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.vehicle_list_item, null);
		}
		VehicleBean.Vehicle vehicle = getVehicle(position);
		((TextView) convertView.findViewById(R.id.tv_lpno)).setText(vehicle.getLpnoName());
		((TextView) convertView.findViewById(R.id.tv_bind)).setText("0".equals(vehicle.isbind) ? R.string.unbound : R.string.bound);
		return convertView;
	}
}
