/*
 * Holds one video stream entry, made of a short user id, an int channel id, a device type byte and
 * a subscription flag, each read and written through plain getters and setters.
 */
package renmelio.struct.video;

public class MultiVideoInfo {
	private short uid = 0;
	private int channelId = 0;
	private boolean isSubscribe = false;
	private byte byDevType;
	/**
	 * Leaves every field at zero or false, because the device type has no initializer and defaults
	 * to zero.
	 */
	public MultiVideoInfo() {
	}
		
	public MultiVideoInfo(short sUid, int channelId,byte byDevType, boolean bIsSubscribe) {
		this.uid = sUid;
		this.channelId = channelId;
		this.byDevType = byDevType;
		this.isSubscribe = bIsSubscribe;
	}	
	public short getUid() {
		return uid;
	}
	public void setUid(short uid) {
		this.uid = uid;
	}

	public int getChannelId() {
		return channelId;
	}
	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}
	public byte getDevType() {
		return byDevType;
	}
	public void setDevType(byte devType) {
		this.byDevType = devType;
	}
	public boolean isSubscribe() {
		return isSubscribe;
	}

	public void setSubscribe(boolean isSubscribe) {
		this.isSubscribe = isSubscribe;
	}
}
