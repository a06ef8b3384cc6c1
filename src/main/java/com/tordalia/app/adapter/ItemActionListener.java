/*
 * Lets an adapter report a click on a row view to its owner.
 */
package com.tordalia.app.adapter;

import android.view.View;

public interface ItemActionListener {

	void onItemAction(View view);
}
