/*
 * Adds a code field to the organization data inherited from BAOrganizeBase and parcels both, with
 * getParentID and setParentID as second names for code.
 */
package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BAOrganize extends BAOrganizeBase implements Parcelable{
	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public BAOrganize() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.code);
		dest.writeString(this.ID);
		dest.writeString(this.name);
		dest.writeInt(this.index);
		dest.writeString(this.ssid);
		dest.writeString(this.pic);
	}

	protected BAOrganize(Parcel in) {
		this.code = in.readString();
		this.ID = in.readString();
		this.name = in.readString();
		this.index = in.readInt();
		this.ssid = in.readString();
		this.pic = in.readString();
	}

	public static final Creator<BAOrganize> CREATOR = new Creator<BAOrganize>() {
		@Override
		public BAOrganize createFromParcel(Parcel source) {
			return new BAOrganize(source);
		}

		@Override
		public BAOrganize[] newArray(int size) {
			return new BAOrganize[size];
		}
	};

	/**
	 * getParentID and setParentID read and write code, so setCode and setParentID overwrite each
	 * other.
	 */
	public String getParentID() {
		return code;
	}

	public void setParentID(String code) {
		this.code = code;
	}
}
