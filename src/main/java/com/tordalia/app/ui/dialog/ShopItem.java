/*
 * One store row for the shop dialog: name, id and owner.
 */
package com.tordalia.app.ui.dialog;

public class ShopItem {

	public String storeName;
	public String storeId;

	final ShopSelectDialog owner;
	
	public ShopItem(ShopSelectDialog owner) {
		this.owner = owner;
	}
}
