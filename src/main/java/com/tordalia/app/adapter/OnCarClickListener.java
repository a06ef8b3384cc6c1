/*
 * Callback that receives the recUid of a car tapped in SecondHandCarAdapter.
 */
package com.tordalia.app.adapter;

public interface OnCarClickListener {

	public void onClick(String recUid);

}
