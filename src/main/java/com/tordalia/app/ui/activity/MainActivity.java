/*
 * Hosts the app as an ActivityGroup: a sliding side menu and a frame that shows one child
 * activity's window at a time. onCreate first launches the splash for a result, then builds the
 * sliding menu and the menu list and registers a receiver for mainClearAction. Results chain from
 * splash to login or the start page, and from there to help or home. Each child screen is started
 * through LocalActivityManager in startMenuActivity, which replaces the frame's content with the
 * child's decor view. Every setContentView overload ends up registering the view with the sliding
 * helper, and findViewById also searches through that helper.
 */
package com.tordalia.app.ui.activity;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.apai.chixingtianxia.R;
import com.tordalia.app.ActivityTracker;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.MainMenuAdapter;
import com.tordalia.app.info.MenuItemInfo;
import com.tordalia.app.prefs.UserPrefs;
import com.tordalia.oxygen.xthird.slidemenu.SlidingMenu;
import com.tordalia.oxygen.xthird.slidemenu.app.SlidingActivityHelper;

/**
 * 
 * @category 应用主界面
 * 
 */
public class MainActivity extends ActivityGroup {
	/**
	 * Set by the first back press while the menu is showing; BackPressResetTask clears it after
	 * 2000 ms.
	 */
	boolean exitPending = false;
	private LocalActivityManager localActivityManager;
	private FrameLayout mainFrame;
	// menu 界面显示相关
	private SlidingActivityHelper slidingHelper;
	private SlidingMenu slidingMenu;
	ListView menuListView;
	MainMenuAdapter menuAdapter;
	int selectedIndex = 0;
	MainResetReceiver resetReceiver;
	/**
	 * Broadcast action that MainResetReceiver is registered for in onCreate.
	 */
	public static String mainClearAction = "com.tordalia.main_clear";
	private static int requestCodeSplash = 100;
	private static int requestCodeLogin = 200;
	private static int requestCodeHelp = 300;
	/**
	 * Entries marked false are section titles with no icon or activity; entries marked true open
	 * the given activity. Index 0 is the home page, which setItemChecked(0, true) relies on.
	 */
	private MenuItemInfo[] menuItems = {
			new MenuItemInfo(true, R.string.menu_firstpage, R.drawable.cxz_menu_home_icon,
					HomePageActivity.class),//首页
			new MenuItemInfo(false, R.string.menu_carnet, 0, null),//车网互联
			new MenuItemInfo(true, R.string.menu_publiccar, R.drawable.cxz_menu_overt_vehicles_icon,
					CarForPublicAMapActivity.class),//公开车辆
			new MenuItemInfo(false, R.string.menu_mycar, 0, null),//我的车辆
			new MenuItemInfo(true, R.string.menu_carcondition, R.drawable.cxz_menu_real_time_condition_icon,
					RealConditionAcitivity.class),//车况实时	
			new MenuItemInfo(true, R.string.menu_fuelcount, R.drawable.cxz_menu_fuel_consumption_statistics_icon,
					StatisticsChartActivity.class),//油耗统计	
			new MenuItemInfo(true, R.string.menu_carhistory, R.drawable.cxz_menu_vehicle_history_icon,
					BusinessHistoryListActivity.class),// 车况历史
					
			new MenuItemInfo(true, R.string.menu_trafficquery, R.drawable.cxz_menu_query_violation_icon,
					PeccQueryActivity.class),// 违章查询
			new MenuItemInfo(true, R.string.menu_insurancecount, R.drawable.cxz_menu_insurance_computing_icon,
							RenewalCalculationActivity.class),// 保险试算
			new MenuItemInfo(true, R.string.menu_carfiles, R.drawable.cxz_menu_vehicle_file_icon,
					MyVehicleDetailActivity.class)//车辆档案
					};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Splash reply: autoLogin true goes to the start page, and anything else to login; a reply
		// without data opens nothing.
		if (requestCode == requestCodeSplash && resultCode == RESULT_OK && data != null) {
			if (data.getBooleanExtra("autoLogin", false)) {
				openStartPage();
			} else {
				openLogin();
			}
		} else if (requestCode == requestCodeLogin && resultCode == RESULT_OK) {
			openStartPage();
		} else if (requestCode == requestCodeHelp && resultCode == RESULT_OK) {
			// After the help pager the home page opens and a per-user key with the prefix "1.3_"
			// is stored as 0.
			openHomePage();
			SharedPreferences.Editor editor = UserPrefs.getDefaultPrefs(this).edit();
			editor.putInt("1.3_" + MyApplication.getUserInfo().username, 0);
			editor.commit();
		}
	}
	
	/**
	 * Menu 按钮点击 打开设置页面
	 */
	public void onClickToSeting(View view) {
		Intent aboutIntent = new Intent(this, SettingActivity.class);
		startActivity(aboutIntent);
	}

	/**
	 * 清除 activityGroup 的所有子activity
	 */
	final void resetActivities() {
		// Destroys every child activity, so the home page is created again.
		getLocalActivityManager().removeAllActivities();
		showContent(); // 显示内容页
		openHomePage(); // 打开主页
		menuListView.setItemChecked(0, true); // 选中menu的第一项
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (resetReceiver != null) {
			unregisterReceiver(resetReceiver);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean consumed = true;
		// Back with the menu hidden opens the menu. Back with the menu showing warns on the first
		// press and exits on a second press within 2000 ms. Other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && !slidingMenu.isMenuShowing()) {
			toggleMenu();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (exitPending) {
				ActivityTracker.getInstance().exitApp();
			} else {
				exitPending = true;
				Toast.makeText(this, getString(R.string.double_back_exit), Toast.LENGTH_SHORT).show();
				new Handler().postDelayed(new BackPressResetTask(this), 2000);
				// The warning press reports the key as not consumed.
				consumed = false;
			}
		} else {
			consumed = super.onKeyUp(keyCode, event);
		}
		return consumed;
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The helper gets onPostCreate after the base class has finished its own.
		slidingHelper.onPostCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the sliding menu's state along with the activity's.
		slidingHelper.onSaveInstanceState(outState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.umeng.a.a_2.a(1000L * 60);
		
		// The splash starts before the layout is built; its result arrives later through
		// onActivityResult.
		openSplash();
		
		ActivityTracker.getInstance().addActivity(this);
		// Created before setContentView, because the overridden setContentView registers the view
		// with slidingHelper.
		slidingHelper = new SlidingActivityHelper(this);
		slidingHelper.onCreate(savedInstanceState);
		setContentView(R.layout.main_view);
		slidingMenu = getSlidingMenu();
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width); // 阴影宽度
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);// 滑动menu 剩下的宽度
		slidingMenu.setShadowDrawable(R.drawable.slidmenu_shadow); // 阴影图片
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.setBehindScrollScale(0.0f);
		slidingMenu.setTouchModeAbove(0);
		// Inflates the menu layout and hands it to the helper as the view behind the content.
		setMenuLayout(R.layout.main_menu);

		localActivityManager = getLocalActivityManager();
		mainFrame = (FrameLayout) findViewById(R.id.main_frame);

		// 注册MainActivity 的重置receiver
		resetReceiver = new MainResetReceiver(MainActivity.this);
		// Unregistered in onDestroy.
		registerReceiver(resetReceiver, new IntentFilter(mainClearAction));

		// 左侧Menu
		menuListView = (ListView) findViewById(R.id.menulistview);
		menuAdapter = new MainMenuAdapter(this, menuItems);
		menuListView.setAdapter(menuAdapter);
		menuListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		// The first item is checked to match the home page that opens later.
		menuListView.setItemChecked(0, true);
		menuListView.setOnItemClickListener(new MenuItemClickListener(this));
	}

	private void openSplash() {
		startActivityForResult(new Intent(this, SplashActivity.class), requestCodeSplash);
		overridePendingTransition(0, 0);
	}
	
	private void openLogin() {
		startActivityForResult(new Intent(this, LoginActivity.class), requestCodeLogin);
		overridePendingTransition(0, 0);
	}
	
	private void openHelp() {
		startActivityForResult(new Intent(this, MainHelpPagerActivity.class), requestCodeHelp);
		overridePendingTransition(0, 0);
	}
	
	private void openStartPage() {
		if (isFirstLaunch()) {
			openHelp();
		} else {
			openHomePage();
		}
	}
	
	private boolean isFirstLaunch() {
		return MyApplication.getUserInfo().versionFlag == 1;
	}
	
	private void openHomePage() {
		Intent intent = new Intent(this, HomePageActivity.class);
		// The class name serves as the child tag, so opening home again reuses the same tag.
		startMenuActivity(HomePageActivity.class.getName(), intent);
	}
	
	public SlidingMenu getSlidingMenu() {
		return slidingHelper.getSlidingMenu();
	}

	public void setMenuLayout(int aLayout) {
		setBehindContentView(getLayoutInflater().inflate(aLayout, null));
	}

	public void addMenuView(View aView, ViewGroup.LayoutParams aParams) {
		slidingHelper.setBehindContentView(aView, aParams);
	}

	/**
	 * 在activity 中进入 其他 的子activity，将其显示在主屏幕上
	 */
	public void startMenuActivity(String tag, Intent anIntent) {
		// Only one child window is shown at a time.
		mainFrame.removeAllViews();
		// With SINGLE_TOP and a tag that is already running, LocalActivityManager passes the
		// intent to the running child instead of creating a new one.
		anIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Window w = localActivityManager.startActivity(tag, anIntent);
		View wd = w.getDecorView();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mainFrame.addView(wd, layoutParams);
		// A child screen without an action_left view keeps its own behaviour.
		View back = wd.findViewById(R.id.action_left);
		if (back != null) {
			// inside the shell the screen's 返回 does what the shell does with BACK: opens the menu
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				}
			});
		}
	}

	/**
	 * 判断无登录下进入某些menu页面
	 */
	public boolean isAccessAllowed(String menuName) {
		if (MyApplication.getCurrentCar() != null) { // 如果有登录的情况下，就可以全部的page都能访问
			return true;
		}

		// With no current car the four per-vehicle pages are refused: RealConditionAcitivity's
		// name gives false, while PeccQueryActivity's gives true.
		if (menuName.equals(RealConditionAcitivity.class.getName())
				|| menuName.equals(StatisticsChartActivity.class.getName())
				|| menuName.equals(BusinessHistoryListActivity.class.getName())
				|| menuName.equals(MyVehicleDetailActivity.class.getName())		
				) {
			return false;
		}

		return true;
	}

	public void showMenu() {
		slidingHelper.showMenu();
	}

	public void showContent() {
		slidingHelper.showContent();
	}

	public void toggleMenu() {
		slidingHelper.toggle();
	}

	@Override
	public void setContentView(int aId) {
		// All overloads end in the three-argument version below.
		setContentView(getLayoutInflater().inflate(aId, null));
	}

	@Override
	public void setContentView(View aView) {
		setContentView(aView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setBehindContentView(View aView) {
		addMenuView(aView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View aView, ViewGroup.LayoutParams aParams) {
		super.setContentView(aView, aParams);
		// Registers the above view with the helper so that the menu can slide it.
		slidingHelper.registerAboveContentView(aView, aParams);
	}

	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		// Falls back to the helper's lookup, so views held by the sliding helper are found as
		// well.
		return v == null ? slidingHelper.findViewById(id) : v;
	}
}
