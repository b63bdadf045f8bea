package com.bellelin.basdk.bean;

/**
 * Value holder a request writes from (see its writeBody).
 */
public class MessageInfo {
	private String content;
	private String id;
	private long time;

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTime(long time) {
		this.time = time;
	}


	public String getContent() {
		return content;
	}

	public String getId() {
		return id;
	}

	public long getTime() {
		return time;
	}
}
