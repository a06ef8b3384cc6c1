/*
 * Shows a swipeable help guide and exits the whole app on a second back press. onCreate records in
 * preferences that the current user has seen this help, then attaches a HelpPagerAdapter to the
 * ViewPager. Each page is a HelpFragment whose background drawable and button visibility come from
 * its argument bundle. Back presses go through exitPending: the first shows a toast and schedules
 * a delayed runnable, and a press while the flag is still set calls ActivityTracker to exit.
 */
package com.tordalia.app.ui.activity;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.apai.chixingtianxia.R;
import com.tordalia.app.ActivityTracker;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ui.base.BaseActivtiy;

public class MainHelpPagerActivity extends BaseActivtiy {
	ViewPager pager;
	/**
	 * 后退键正在处理
	 */
	boolean exitPending = false;

	/**
	 * 设置已阅读过新版本的帮助引导的标志
	 */
	private void markHelpSeen() {
		SharedPreferences prefs = com.tordalia.app.prefs.UserPrefs.getDefaultPrefs(this);
		SharedPreferences.Editor editor = prefs.edit();
		// 设置阅读标志.根据用户区分
		editor.putInt("1.3_" + MyApplication.getUserInfo().username, 0);
		// commit writes synchronously, so the flag is stored before the pager is built.
		editor.commit();
	}

	/**
	 * 不使用系统提供的弹出super.onBackPressed(); 只使用变量exitPending标记是否在
	 * 处理用户后退事件，避免重复处理
	 */
	@Override
	public void onBackPressed() {
		// Within this class the flag is only ever set to true, on the first press;
		// BackPressResetRunnable receives the activity after 2000 ms.
		if (exitPending == true) {
			ActivityTracker.getInstance().exitApp();
		} else {
			exitPending = true;
			Toast.makeText(this, getString(R.string.double_back_exit), Toast.LENGTH_SHORT).show();
			new Handler().postDelayed(new BackPressResetRunnable(this), 2 * 1000);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_pager_help);
		// Marking happens on every creation, before the pager is filled, so leaving after the
		// first page still counts as seen.
		markHelpSeen();
		pager = (ViewPager) findViewById(R.id.pager);
		HelpPagerAdapter pagerAdapter = new HelpPagerAdapter(this, getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
	}

	public Integer[] helpImages = { R.drawable.cxz_help_01, R.drawable.cxz_help_02, R.drawable.cxz_help_03 };

	public static class HelpFragment extends Fragment {
		private int backgroundRes;
		private boolean showButton = false;
		Button helpButton;

		/**
		 * Values go into an argument Bundle rather than constructor fields, so a fragment the
		 * framework recreates keeps the same page settings.
		 */
		public static MainHelpPagerActivity.HelpFragment newInstance(int resId, boolean addClick) {
			MainHelpPagerActivity.HelpFragment fragment = new HelpFragment();
			Bundle args = new Bundle();
			args.putInt("backgroundRes", resId);
			args.putBoolean("showButton", addClick);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Read on every view creation, so a restored fragment rebuilds with the same
			// background and button setting.
			backgroundRes = getArguments().getInt("backgroundRes");
			showButton = getArguments().getBoolean("showButton");
			View root = inflater.inflate(R.layout.pager_help_item, container, false);
			helpButton = (Button) root.findViewById(R.id.btn_help);
			// 控制button是否显示
			if (showButton) {
				helpButton.setVisibility(View.VISIBLE);
			} else {
				helpButton.setVisibility(View.GONE);
			}
			// The listener is attached even when the button is GONE; a hidden button simply never
			// receives clicks.
			helpButton.setOnClickListener(new HelpButtonClickListener(this));
			root.setBackgroundResource(backgroundRes);
			return root;
		}
	}
}
