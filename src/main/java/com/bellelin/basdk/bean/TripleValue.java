package com.bellelin.basdk.bean;

/**
 * Value holder a request writes from (see its writeBody).
 */
public class TripleValue {
	private String extra;
	private String key;
	private String value;

	public String getExtra() {
		return extra;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
