/*
 * Carries a group of sync fields through an Android Parcel: a type, a module, a document, a page,
 * a step, a skip flag, a display type, a region, a zoom, a rotation and a flag. writeToParcel and
 * the Parcel constructor must handle the fields in the same order and widths, because a Parcel is
 * read back purely by position. equals and hashCode cover the same eleven fields, so equal
 * instances hash equally and can be used for lookup or change detection. toString lists every
 * field.
 */
package com.tb.conf.api.struct;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public class TBSyncInfo implements Parcelable{
	public int nSynType;
	public byte nModuleType;
	public int nDocId;
	public int nPageId;
	public byte byteStepId; //PPT动画步骤ID
	public byte byteLastSkipFlag;
	public byte nShowType;
	public Rect showRegion;
	public short zoomRate;
	public short dRotate; //角度
	public boolean bAnntState;
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("TBSyncInfo [nSynType=");
		builder.append(nSynType);
		builder.append(", nModuleType=");
		builder.append(nModuleType);
		builder.append(", nDocId=");
		builder.append(nDocId);
		builder.append(", nPageId=");
		builder.append(nPageId);
		builder.append(", byteStepId=");
		builder.append(byteStepId);
		builder.append(", byteLastSkipFlag=");
		builder.append(byteLastSkipFlag);
		builder.append(", nShowType=");
		builder.append(nShowType);
		builder.append(", showRegion=");
		builder.append(showRegion);
		builder.append(", zoomRate=");
		builder.append(zoomRate);
		builder.append(", dRotate=");
		builder.append(dRotate);
		builder.append(", bAnntState=");
		builder.append(bAnntState);
		builder.append("]");
		return builder.toString();
	}
	
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		result = prime * result + (bAnntState ? 1231 : 1237);
		result = prime * result + byteLastSkipFlag;
		result = prime * result + byteStepId;
		result = prime * result + dRotate;
		result = prime * result + nDocId;
		result = prime * result + nModuleType;
		result = prime * result + nPageId;
		result = prime * result + nShowType;
		result = prime * result + nSynType;
		// A null region hashes as 0, matching the null handling in equals.
		result = prime * result
				+ ((showRegion == null) ? 0 : showRegion.hashCode());
		result = prime * result + zoomRate;
		return result;
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Because classes are compared exactly, a subclass instance is never equal to a plain
		// TBSyncInfo.
		if (getClass() != obj.getClass())
			return false;
		TBSyncInfo other = (TBSyncInfo) obj;
		if (bAnntState != other.bAnntState)
			return false;
		if (byteLastSkipFlag != other.byteLastSkipFlag)
			return false;
		if (byteStepId != other.byteStepId)
			return false;
		if (dRotate != other.dRotate)
			return false;
		if (nDocId != other.nDocId)
			return false;
		if (nModuleType != other.nModuleType)
			return false;
		if (nPageId != other.nPageId)
			return false;
		if (nShowType != other.nShowType)
			return false;
		if (nSynType != other.nSynType)
			return false;
		if (showRegion == null) {
			if (other.showRegion != null)
				return false;
		} else if (!showRegion.equals(other.showRegion))
			return false;
		if (zoomRate != other.zoomRate)
			return false;
		return true;
	}


	public TBSyncInfo(){
		
	}



	public TBSyncInfo(Parcel pc) {
		// Reads fields in the order writeToParcel writes them; reordering either side shifts every
		// later value.
		this.nSynType = pc.readInt();
		this.nModuleType = pc.readByte();
		this.nDocId = pc.readInt();
		this.nPageId = pc.readInt();
		this.byteStepId = pc.readByte();
		this.byteLastSkipFlag = pc.readByte();
		this.nShowType = pc.readByte();
		// The region is always rebuilt as a non-null Rect, because the writer substitutes an empty
		// Rect for null.
		this.showRegion = new Rect(pc.readInt(), pc.readInt(), pc.readInt(), pc.readInt());
		// The short fields travel as ints and are narrowed back here.
		this.zoomRate = (short) pc.readInt();
		this.dRotate = (short) pc.readInt();
		this.bAnntState = pc.readInt() == 1;
	}
	/**
	 * Android looks up this static CREATOR field to rebuild instances from a Parcel; newArray only
	 * allocates an array.
	 */
	public static final Parcelable.Creator<TBSyncInfo> CREATOR = 
	new Parcelable.Creator<TBSyncInfo>() {
		public TBSyncInfo createFromParcel(Parcel pc) {
			return new TBSyncInfo(pc);
		}
		public TBSyncInfo[] newArray(int size) {
			return new TBSyncInfo[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(nSynType);
		dest.writeByte(nModuleType);
		dest.writeInt(nDocId);
		dest.writeInt(nPageId);
		dest.writeByte(byteStepId);
		dest.writeByte(byteLastSkipFlag);
		dest.writeByte(nShowType);
		// A null region is replaced on this object itself with an all-zero Rect, so writing
		// changes the instance and showRegion is non-null afterwards.
		if (showRegion == null) {
			showRegion = new Rect();
		}
		// same order as the Rect(left, top, right, bottom) read back
		dest.writeInt(showRegion.left);
		dest.writeInt(showRegion.top);
		dest.writeInt(showRegion.right);
		dest.writeInt(showRegion.bottom);
		dest.writeInt(zoomRate);
		dest.writeInt(dRotate);
		dest.writeByte((byte) (bAnntState ? 1 : 0));
	}
}
