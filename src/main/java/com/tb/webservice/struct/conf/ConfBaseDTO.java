/*
 * Request base that pairs the inherited user id with the user name, password, topic and host
 * fields shared by conference requests.
 */
package com.tb.webservice.struct.conf;

import com.tb.webservice.struct.yl.BaseDTO;

public abstract  class ConfBaseDTO extends BaseDTO{

	public ConfBaseDTO(String userId, String userName) {
		super(userId);
		this.userName = userName;
	}
	
	public String userName;
	public String meetingPwd ;
	public String meetingTopic;
	public String hostName;

	
}
