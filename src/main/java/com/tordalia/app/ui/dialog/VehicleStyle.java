/*
 * One vehicle style row: name, id, formatted displacement and transmission type, plus the owning
 * dialog.
 */
package com.tordalia.app.ui.dialog;

public class VehicleStyle {

	public String styleName;
	public String styleId;
	public String displacement;
	public String transmissionType;

	final VehicleStyleDialog owner;

	public VehicleStyle(VehicleStyleDialog owner) {
		this.owner = owner;
	}
}
