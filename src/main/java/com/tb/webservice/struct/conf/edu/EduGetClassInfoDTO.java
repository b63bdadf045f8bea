package com.tb.webservice.struct.conf.edu;

import com.tb.webservice.struct.yl.BaseDTO;

/** Request of the class list of a classroom user. */
public class EduGetClassInfoDTO extends BaseDTO {
	private int userType;
	private String meetingStartTime;

	public EduGetClassInfoDTO(String userId, int userType, String meetingStartTime) {
		super(userId);
		this.userType = userType;
		this.meetingStartTime = meetingStartTime;
	}

	public String getUserId() {
		return userId;
	}

	public int getUserType() {
		return userType;
	}

	public String getMeetingStartTime() {
		return meetingStartTime;
	}
}
