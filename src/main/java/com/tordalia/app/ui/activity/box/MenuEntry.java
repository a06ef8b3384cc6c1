/*
 * Holds two resource ids and an activity class, each set once in the constructor and never
 * changed; MenuAdapter draws a row from the two ids.
 */
package com.tordalia.app.ui.activity.box;

/**
 * One entry of the 4S sliding menu: its title, icon and the screen it shows.
 */
public class MenuEntry {
	private final int titleRes;
	private final int iconRes;
	private final Class<?> activityClass;

	public MenuEntry(int titleRes, int iconRes, Class<?> activityClass) {
		this.titleRes = titleRes;
		this.iconRes = iconRes;
		this.activityClass = activityClass;
	}

	public int getTitleRes() {
		return titleRes;
	}

	public int getIconRes() {
		return iconRes;
	}

	public Class<?> getActivityClass() {
		return activityClass;
	}
}
