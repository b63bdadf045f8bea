/*
 * Describes one video channel of a user: a device type, a channel id, the owner's uid, a status
 * bit word and an operation bit word. Package-private helpers test single bits of these words.
 * CTBUserEx keeps these entries in its list and often reads the same bits directly. In status,
 * 0x20 is tested by HasVideo, 0x200 by IsVideoReq, 0x400 by IsVideoEnabled and 0x800 by
 * HasHostSubscribeVideo. In nOperated, bit 4 is tested by IsAcceptVideoData.
 */
package com.tb.conf.api.struct;

public class RosterVideoStatusEx implements Cloneable {
	public byte devType;	//设备类型 0:USB摄像头 1:海康视频卡 2:委员共享屏幕
	public int channelId;	//SDK层频道ID 
	public short uid;		//用户ID
	public int status;
	public int nOperated;
	public String name;//多流（通道）名称
	/**
	 * A shallow copy is enough here because every field is a primitive or an immutable String.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone(); 
	}
	public RosterVideoStatusEx(short uid, byte devType, int channelId, int status, String name) {
		this.devType = devType;
		this.channelId = channelId;
		this.status = status;
		this.name = name;	
		this.uid = uid;
	}
	boolean IsDevTypeUsb() {
		return this.devType == 0;
	}
	boolean IsDevTypeHikcard() {
		return this.devType == 1;
	}
	boolean IsDevTypeDualstream() {
		return this.devType == 2;
	}
	boolean HasVideo() {
		return (this.status&0x20) != 0;
	}
	boolean IsVideoEnabled() {
		return (this.status&0x400) != 0;
	}
	boolean IsVideoReq(){
		return  (this.status&0x200) != 0;
	}
	boolean IsVideoReqAcceptByHost() {
		return (nOperated & 0x10)!=0;
	}
	void ModifyStatus(int clear, int set)	{
		this.status &= ~(clear);
		this.status |= set;
	}
	void ModifyOperated(int clear, int set)	{
		nOperated &= ~(clear);
		nOperated |= set;
	}
	boolean IsAcceptVideoData() {
		return (nOperated & 4) == 0;
	}
	boolean HasHostSubscribeVideo() {
		return (status&0x800) != 0;
	}
}
