package com.tb.webservice.struct.conf;

/** A virtual room of the site, as the room-list reply gives it. */
public class VRInfo {
	public String roomId;
	public String roomPwd;
	public String roomName;
	public String roomState;
	public String createTime;
	public String defaultHostId;
	public String hostName;
	public String meetingAttendeesNum;
	public String roomClassId;
	public String roomClassName;
}
