package com.tb.webservice.struct.im;

import com.tb.webservice.struct.yl.BaseDTO;

/** Request of the site's user Register operation. */
public class RegisterDTO extends BaseDTO {
	private String userName;
	private String password;

	public RegisterDTO(String userName, String password) {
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
