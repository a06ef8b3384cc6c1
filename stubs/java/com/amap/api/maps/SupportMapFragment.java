/*
 * The one map view is detached from any old parent and reused on each onCreateView.
 */
package com.amap.api.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the AMap SDK's SupportMapFragment: a plain fragment whose view is the stand-in
 * map's (empty) view. Its AMap exists once the fragment is attached to an activity.
 */
public class SupportMapFragment extends Fragment {
	private AMap map;

	public AMap getMap() {
		if (map == null && getActivity() != null)
			map = new AMap(getActivity());
		return map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = getMap().getView();
		if (view.getParent() instanceof ViewGroup)
			((ViewGroup) view.getParent()).removeView(view);
		return view;
	}
}
