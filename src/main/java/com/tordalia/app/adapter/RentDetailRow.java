package com.tordalia.app.adapter;

/**
 * One line of the rental detail table: a label and its value.
 */
public class RentDetailRow {
	final RentDetailAdapter adapter;
	public String label;
	String value;

	public RentDetailRow(RentDetailAdapter adapter) {
		this.adapter = adapter;
	}
}
