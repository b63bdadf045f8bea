/*
 * Holds a join-conference request: the constructor fills site, user, topic, display name, host and
 * password, while siteKey, joinMode (0) and isHost (false) keep their defaults until set.
 */
package com.tb.webservice.struct.conf;

public class JoinConfDTO extends ConfBaseDTO {


	public JoinConfDTO(String siteId, String siteName, String userId,
			String userName, String meetingTopic, String userDisplayName, String hostName,
			String meetingPwd) {
		super(userId,userName);
		this.siteId = siteId;
		this.siteName = siteName;
		this.userDisplayName = userDisplayName;
		this.hostName = hostName;
		this.meetingTopic = meetingTopic;
		this.meetingPwd = meetingPwd;
	}
	public String  	  userDisplayName;
	public String     siteKey;
	public int        joinMode = 0;
	public boolean    isHost = false;
}
