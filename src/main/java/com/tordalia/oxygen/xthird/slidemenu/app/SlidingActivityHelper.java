/*
 * Wraps an activity's content in a SlidingMenu. onCreate builds the menu, setBehindContentView
 * adds the menu view at once, and registerAboveContentView only records the content. onPostCreate
 * then moves that content from its parent into the SlidingMenu and restores the open state that
 * onSaveInstanceState saved.
 */
package com.tordalia.oxygen.xthird.slidemenu.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.tordalia.oxygen.xthird.slidemenu.SlidingMenu;

/**
 * Puts an activity's content view into a SlidingMenu whose menu is the behind view. The activity calls
 * onCreate before setContentView, hands its content to registerAboveContentView and its menu to
 * setBehindContentView, and calls onPostCreate once both are set.
 */
public class SlidingActivityHelper {
	private static final String KEY_OPEN = "SlidingActivityHelper.open";
	private final Activity activity;
	private SlidingMenu slidingMenu;
	private View viewAbove;
	private View viewBehind;

	public SlidingActivityHelper(Activity activity) {
		this.activity = activity;
	}

	public void onCreate(Bundle savedInstanceState) {
		slidingMenu = new SlidingMenu(activity);
	}

	public void onPostCreate(Bundle savedInstanceState) {
		if (viewAbove == null || viewBehind == null)
			throw new IllegalStateException("setContentView and setBehindContentView must both be called in onCreate");
		// The content is taken from wherever setContentView put it, and the SlidingMenu takes its
		// place at the same child index, filling the parent.
		ViewGroup parent = (ViewGroup) viewAbove.getParent();
		// A content view with no parent yet, or one already inside the SlidingMenu, is left where
		// it is.
		if (parent != null && parent != slidingMenu) {
			int index = parent.indexOfChild(viewAbove);
			parent.removeView(viewAbove);
			slidingMenu.setContent(viewAbove);
			parent.addView(slidingMenu, index, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		if (savedInstanceState != null && savedInstanceState.getBoolean(KEY_OPEN))
			slidingMenu.showMenu(false);
		else
			slidingMenu.showContent(false);
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(KEY_OPEN, slidingMenu.isMenuShowing());
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void registerAboveContentView(View view, ViewGroup.LayoutParams params) {
		viewAbove = view;
	}

	public void setBehindContentView(View view, ViewGroup.LayoutParams params) {
		viewBehind = view;
		view.setLayoutParams(params);
		// Needs onCreate to have run first, because slidingMenu is created there.
		slidingMenu.setMenu(view);
	}

	/** Finds a view in the menu and content held by the sliding menu (the menu is not in the window). */
	public View findViewById(int id) {
		return slidingMenu == null ? null : slidingMenu.findViewById(id);
	}

	public void showMenu() {
		slidingMenu.showMenu(true);
	}

	public void showContent() {
		slidingMenu.showContent(true);
	}

	public void toggle() {
		slidingMenu.toggle();
	}
}
