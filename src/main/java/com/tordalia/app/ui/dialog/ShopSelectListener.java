/*
 * Callback receiving the ShopItem tapped in the shop dialog.
 */
package com.tordalia.app.ui.dialog;

public interface ShopSelectListener {
	public void onShopSelected(ShopItem shop);
}
