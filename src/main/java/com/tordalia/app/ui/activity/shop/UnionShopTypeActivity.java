/*
 * Shows the merchant list for one category: the int type extra, 0 when missing, picks the title
 * and is passed as a string to UnionShopListFragment.
 */
package com.tordalia.app.ui.activity.shop;

import android.os.Bundle;

import com.apai.chixingtianxia.R;
import com.tordalia.app.ui.base.BaseActivtiy;

/**
 * 联盟商家
 */
public class UnionShopTypeActivity extends BaseActivtiy {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activtity_container);
		int type = getIntent().getIntExtra("type", 0);
		// Only 0 and 1 have their own titles; 2 and any other value get the third title.
		if (type == 0) {
			setTitleText("享美食");
		} else if (type == 1) {
			setTitleText("爱休闲");
		} else {
			setTitleText("车生活");
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.contanier, UnionShopListFragment.newInstance(String.valueOf(type))).commit();
	}
}
