package com.tb.webservice.struct.conf.edu;

import com.tb.webservice.struct.yl.BaseDTO;

/** Request of the classroom login. */
public class EduLoginDTO extends BaseDTO {
	private String userName;
	private String password;

	public EduLoginDTO(String userName, String password) {
		super(null);
		this.userName = userName;
		this.password = password;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}
}
