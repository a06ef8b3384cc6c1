/*
 * Reply listing vehicles with position, status, fleet, driver and price details. Vehicle is
 * Serializable so a whole entry can be passed on, and PackVehicleBean extends it with one more
 * field.
 */
package com.tordalia.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

import com.tordalia.app.net.OFBaseBean;

/**
 * 公共车辆列表
 */
public class VehicleListBean extends OFBaseBean {

	public VehicleListBean.Detail detail;

	public static class Detail {
		public ArrayList<VehicleListBean.Vehicle> vehicleList;
	}

	public static class Vehicle implements Serializable {

		/**
		 * Fixed at 1 so serialized data keeps matching while the fields stay compatible;
		 * PackVehicleBean declares its own.
		 */
		private static final long serialVersionUID = 1L;

		public String vehicleId;
		public String objId;
		public String lpno;
		public String licensePlateNo;//车牌号
		public String ownerName;
		/**
		 * Primitive doubles and an int, so missing coordinates or a missing direction read as 0,
		 * not null.
		 */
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
}
