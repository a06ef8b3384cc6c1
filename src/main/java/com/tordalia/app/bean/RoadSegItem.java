/*
 * One trip segment with its start and end time and place and its mileage;
 * TrackSegmentListWithTimeBean lists these.
 */
package com.tordalia.app.bean;

/**
 * 行程段
 */
public class RoadSegItem {

	public String recUid;
	public String startTime;
	public String endTime;
	public String startLocation;
	public String endLocation;
	public String mileAge;//里程
}
