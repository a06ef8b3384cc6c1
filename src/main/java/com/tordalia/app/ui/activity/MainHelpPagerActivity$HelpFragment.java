package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.apai.chixingtianxia.R;

public class MainHelpPagerActivity$HelpFragment extends Fragment {
	private int backgroundRes;
	private boolean showButton = false;
	Button helpButton;

	/**
	 * resId becomes the page background and addClick decides whether the help button is shown.
	 */
	public static MainHelpPagerActivity$HelpFragment newInstance(int resId, boolean addClick) {
		MainHelpPagerActivity$HelpFragment container = new MainHelpPagerActivity$HelpFragment();
		container.backgroundRes = resId;
		container.showButton = addClick;
		return container;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.pager_help_item, container, false);
		helpButton = (Button) root.findViewById(R.id.btn_help);
		// 控制button是否显示
		if (showButton) {
			helpButton.setVisibility(View.VISIBLE);
		} else {
			helpButton.setVisibility(View.GONE);
		}
		helpButton.setOnClickListener(new HelpButtonClickListener(this));
		root.setBackgroundResource(backgroundRes);
		return root;
	}
}
