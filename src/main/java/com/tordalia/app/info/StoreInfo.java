/*
 * Store entry that crosses screens as a Parcelable: writeToParcel writes five strings, and the
 * Parcel constructor, reached through CREATOR, reads them back.
 */
package com.tordalia.app.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A 4S store, listed under a lettered group header and handed to screens as a Parcelable extra.
 */
public class StoreInfo implements Parcelable {

	public String name;
	public String groupTitle;//分组标题
	public String groupId;//分组序号
	public String storeId;
	public String phone;

	public StoreInfo() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes. Adding or moving a field means changing
	 * both together, or values land in the wrong fields.
	 */
	StoreInfo(Parcel in) {
		name = in.readString();
		groupTitle = in.readString();
		groupId = in.readString();
		storeId = in.readString();
		phone = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(groupTitle);
		dest.writeString(groupId);
		dest.writeString(storeId);
		dest.writeString(phone);
	}

	/**
	 * Platform entry point for unparceling; the field must stay public, static and named CREATOR.
	 */
	public static final Parcelable.Creator<StoreInfo> CREATOR = new Parcelable.Creator<StoreInfo>() {

		@Override
		public StoreInfo createFromParcel(Parcel in) {
			return new StoreInfo(in);
		}

		@Override
		public StoreInfo[] newArray(int size) {
			return new StoreInfo[size];
		}
	};
}
