package com.tordalia.app.bean;

import java.io.Serializable;

/**
 * 公共车辆信息，作为 Intent 参数传递
 */
public class PackVehicleBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public int locateType;
	public String vehicleId;
	public String objId;
	public String lpno;
	public double latitude;
	public double longitude;
	public int direction;//方向角
	public String charge;
	public String gpsTime;
	public String height;
	public String gpsValid;
	public String curOil;
	public String inputTime;
	public String mileage;
	public String status;
	public String positionNote;//位置描述
	public String velocity;//速度
	public String fleetId;
	public String fleetName;
	public String driverId;
	public String driverName;
	public String brandName;
	public String extPrice;
	public String intPrice;
	public String driveType;
	public String postPrice;
	public String deposit;
	public String ownerCompany;
	public String distance;
	public String customerAccName;
	public String customerId;
}
