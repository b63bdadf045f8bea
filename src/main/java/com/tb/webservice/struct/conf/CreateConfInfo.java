/*
 * Holds a create-conference request: the constructor fills site, user, topic, password, remark and
 * host, while capacity (0 by default), start time, duration and state stay public for later
 * assignment.
 */
package com.tb.webservice.struct.conf;

public class CreateConfInfo extends ConfBaseDTO {

	public CreateConfInfo(String siteId, String siteName, String userId,
			String userName, String meetingTopic, String meetingPwd,
			String meetingRemark, String hostName) {
		super(userId,userName);
		this.siteId = siteId;
		this.siteName = siteName;
		this.meetingTopic = meetingTopic;
		this.meetingPwd = meetingPwd;
		this.meetingRemark = meetingRemark;
		this.hostName = hostName;
	}
	public int maxParticipants = 0;
	public String meetingStartTime;
	public String meetingDuration;
	public String meetingState; 
	public String meetingRemark;
	
}
