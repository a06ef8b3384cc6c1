/*
 * The constants serve as shared per-type state. typeId, serviceId and titleRes are fixed, but
 * unreadCount and sendState are fields on the enum singletons, so whatever sets them changes what
 * MsgSwitchAdapter and every other reader sees.
 */
package com.tordalia.app.ui.activity.message;

import com.apai.chixingtianxia.R;

/**
 * The kinds of message the backend sends: the msgType of its messages, the id of the push
 * service whose IS_SEND_MSG switch turns them on or off, and the title shown for them. Each
 * constant also holds the unread count and the switch state last set on it.
 */
public enum MsgServiceType {
	ALARM(11, 1001, R.string.msgtype_alarm),
	FAULT(12, 1002, R.string.msgtype_fault),
	MAINTAIN(13, 1003, R.string.msgtype_maintain),
	PECC(14, 1004, R.string.msgtype_pecc),
	SYSTEM(21, 1005, R.string.msgtype_system),
	PICK_ME_UP(23, 1006, R.string.pickedme_msg);

	private final int typeId;
	private final int serviceId;
	private final int titleRes;
	private int unreadCount;
	/**
	 * Every type starts at "0", switched off, until setSendState changes it.
	 */
	private String sendState = "0";

	MsgServiceType(int typeId, int serviceId, int titleRes) {
		this.typeId = typeId;
		this.serviceId = serviceId;
		this.titleRes = titleRes;
	}

	public int getTypeId() {
		return typeId;
	}

	public int getServiceId() {
		return serviceId;
	}

	public int getTitleRes() {
		return titleRes;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	/** "1" when the push service sends these messages, "0" when it doesn't. */
	public String getSendState() {
		return sendState;
	}

	public void setSendState(String sendState) {
		this.sendState = sendState;
	}

	/** The title of a msgType; an unknown type gets the general message title. */
	public static int titleOf(int typeId) {
		// Linear scan over the six constants; the first match wins. The type ids are not
		// consecutive, so titleOf(21) gives the system title while titleOf(22) falls through to
		// messagealert.
		for (MsgServiceType type : values()) {
			if (type.typeId == typeId) {
				return type.titleRes;
			}
		}
		return R.string.messagealert;
	}
}
