/*
 * Parses one comma-separated row of the violation city table into public fields.
 */
package com.tordalia.app.ui.view.pecc;

/**
 * One row of the violation city table: the plate prefix it serves and how much of the engine
 * number and VIN its query asks for (0 = not asked, -1 = the whole number, n = the last n).
 */
public class PeccCity {
	public String plate;
	public String provinceName;
	public String cityName;
	public String cityId;
	public int engineNoLength;
	public int vinLength;

	/** Reads one table row: plate,province,city,cityId,engineNoLength,vinLength. */
	public PeccCity(String row) {
		// Columns are read by position: a row with fewer than six columns throws
		// ArrayIndexOutOfBoundsException, and lengths that are not integers throw
		// NumberFormatException.
		String[] cols = row.split(",");
		plate = cols[0];
		provinceName = cols[1];
		cityName = cols[2];
		cityId = cols[3];
		engineNoLength = Integer.parseInt(cols[4]);
		vinLength = Integer.parseInt(cols[5]);
	}
}
