/*
 * Keeps the 4S menu as one static array that a MenuAdapter can show as is. A row's position
 * indexes MENU_ITEMS, and that entry names the screen class for the row.
 */
package com.tordalia.app.ui.activity.box;

import com.apai.chixingtianxia.R;
import com.tordalia.app.ui.activity.BrandsNewsAcitvity;
import com.tordalia.app.ui.activity.ComplaintActivity;
import com.tordalia.app.ui.activity.Introduce4sListActivity;
import com.tordalia.app.ui.activity.MaintainActivity;
import com.tordalia.app.ui.activity.MarketingActivity;
import com.tordalia.app.ui.activity.OnlineBooking;
import com.tordalia.app.ui.activity.VehicleTypeListActivity;

/**
 * The 4S store's screens, in the order of its sliding menu.
 */
public class MenuConstants {
	/**
	 * Moving an entry changes both its place in the menu and which position maps to which
	 * activity; its title and icon move with it.
	 */
	public static final MenuEntry[] MENU_ITEMS = {
			new MenuEntry(R.string.introduce4s, R.drawable.cxz_4s_menu_introduce, Introduce4sListActivity.class),
			new MenuEntry(R.string.maintain_title, R.drawable.cxz_4s_menu_maintain, MaintainActivity.class),
			new MenuEntry(R.string.serviceorder, R.drawable.cxz_4s_menu_booking, OnlineBooking.class),
			new MenuEntry(R.string.vehicle_type_title, R.drawable.cxz_4s_menu_models, VehicleTypeListActivity.class),
			new MenuEntry(R.string.brandsnews_title, R.drawable.cxz_4s_menu_news, BrandsNewsAcitvity.class),
			new MenuEntry(R.string.marketing_title, R.drawable.cxz_4s_menu_activities, MarketingActivity.class),
			new MenuEntry(R.string.complaintSuggest, R.drawable.cxz_4s_menu_complaints, ComplaintActivity.class) };
}
