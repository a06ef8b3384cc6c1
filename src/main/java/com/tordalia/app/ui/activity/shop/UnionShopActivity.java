/*
 * Entry screen for partner merchants: onCreate shows a UnionShopListFragment with an empty type,
 * and each of the three click handlers opens UnionShopTypeActivity with a type of 0, 1 or 2.
 */
package com.tordalia.app.ui.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.apai.chixingtianxia.R;
import com.tordalia.app.ui.base.BaseActivtiy;

public class UnionShopActivity extends BaseActivtiy {

	public void OnClickToMeiShi(View view) {
		Intent intent = new Intent(getBaseContext(), UnionShopTypeActivity.class);
		intent.putExtra("type", 0);
		startActivity(intent);
	}

	public void OnClickToXiuXian(View view) {
		Intent intent = new Intent(getBaseContext(), UnionShopTypeActivity.class);
		intent.putExtra("type", 1);
		startActivity(intent);
	}

	public void OnClickToShengHuo(View view) {
		Intent intent = new Intent(getBaseContext(), UnionShopTypeActivity.class);
		intent.putExtra("type", 2);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activty_unionshop);
		// The empty type makes the fragment send "1" as its second request argument, where the
		// typed lists send "0".
		getSupportFragmentManager().beginTransaction().replace(R.id.contanier, UnionShopListFragment.newInstance("")).commit();
		setTitleText("联盟商户");
	}

}
