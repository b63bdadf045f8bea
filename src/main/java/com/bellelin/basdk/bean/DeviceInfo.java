package com.bellelin.basdk.bean;

/**
 * Value holder a request writes from (see its writeBody).
 */
public class DeviceInfo {
	private String id;

	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}
}
