/*
 * Works through MainActivity's menuAdapter, selectedIndex and menuListView. An allowed tap on a
 * different row moves selectedIndex and starts that row's activity class under its class name;
 * every allowed tap then toggles the menu.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.apai.chixingtianxia.R;
import com.tordalia.app.info.MenuItemInfo;

/**
 * A tap on a side-menu entry: opens its screen in the main frame (unless it is already shown or needs a
 * car the user hasn't got) and closes the menu.
 */
class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;

	MenuItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MenuItemInfo item = activity.menuAdapter.getItemAt(position);
		String name = item.getActivityClass().getName();
		if (!activity.isAccessAllowed(name)) {
			// Re-checks the row that was selected before, undoing the list's check on the refused
			// row; the menu stays open.
			activity.menuListView.setItemChecked(activity.selectedIndex, true);
			Toast.makeText(activity, R.string.menu_need_car, Toast.LENGTH_SHORT).show();
			return;
		}
		// Tapping the row that is already current only closes the menu and does not restart its
		// screen.
		if (position != activity.selectedIndex) {
			activity.selectedIndex = position;
			activity.startMenuActivity(name, new Intent(activity, item.getActivityClass()));
		}
		activity.toggleMenu();
	}
}
