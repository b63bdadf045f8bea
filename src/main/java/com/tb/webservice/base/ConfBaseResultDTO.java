/*
 * Result base adding the userName and meetingPwd fields that conference response handlers fill in.
 */
package com.tb.webservice.base;

public abstract class ConfBaseResultDTO extends BaseResultDTO {
	public String  userName;
	public String  meetingPwd;
}
