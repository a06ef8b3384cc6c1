/*
 * Immutable description of one menu row; its four values are fixed at construction and only read
 * through the getters.
 */
package com.tordalia.app.info;

/**
 * One row of the side menu: a screen to open (menu item) or a section title that can't be selected.
 */
public class MenuItemInfo {
	private final boolean menuItem;
	private final int title;
	private final int imageResId;
	/**
	 * Stored as given, including null; nothing here checks it against the menuItem flag.
	 */
	private final Class<?> activityClass;

	public MenuItemInfo(boolean menuItem, int title, int imageResId, Class<?> activityClass) {
		this.menuItem = menuItem;
		this.title = title;
		this.imageResId = imageResId;
		this.activityClass = activityClass;
	}

	public boolean isMenuItem() {
		return menuItem;
	}

	public int getTitle() {
		return title;
	}

	public int getImageResId() {
		return imageResId;
	}

	public Class<?> getActivityClass() {
		return activityClass;
	}
}
