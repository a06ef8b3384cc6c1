package com.tordalia.app.ui.dialog;

/**
 * One series of a brand: its name, its id and its displacements (comma-separated, the
 * DisplacementPickDialog's list).
 */
public class StyleSelectResult {
	public String name;
	public String id;
	public String displacementCode;
}
