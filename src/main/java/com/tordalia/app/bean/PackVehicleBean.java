/*
 * Adds locateType to VehicleListBean.Vehicle; the parent is Serializable, so the new field travels
 * with it.
 */
package com.tordalia.app.bean;

/**
 * 公共车辆信息，作为 Intent 参数传递
 */
public class PackVehicleBean extends VehicleListBean.Vehicle {

	private static final long serialVersionUID = 1L;

	public int locateType;
}
