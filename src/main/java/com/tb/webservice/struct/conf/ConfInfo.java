package com.tb.webservice.struct.conf;

/** A meeting of the site, as the meeting-list replies give it. */
public class ConfInfo {
	public String meetingId;
	public String meetingPwd;
	public String meetingTopic;
	public String meetingStartTime;
	public String meetingDuration;
	public String meetingState;
	public String meetingRemark;
	public String meetingTimeZone;
	public String meetingOpenFlag;
	public String hostDisplayName;
	public String mserverIp;
	public String isVoip;
}
