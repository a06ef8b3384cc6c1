/*
 * Plain data holder whose public fields are set after construction; it keeps a reference to its
 * MaintainGuideActvity.
 */
package com.tordalia.app.ui.activity;

/**
 * One line of the maintenance guide: its section, text and number within the section (from 1).
 */
public class MaintainGuideItem {
	public String sectionName;
	public String content;
	public int sectionIndex;
	public int itemNo;
	final MaintainGuideActvity activity;

	MaintainGuideItem(MaintainGuideActvity activity) {
		this.activity = activity;
	}
}
