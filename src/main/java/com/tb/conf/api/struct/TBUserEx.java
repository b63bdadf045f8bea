/*
 * Adds a client type code, a phone number and a binding key to the base user.
 */
package com.tb.conf.api.struct;

public class TBUserEx extends CTBUser {
	public short wClientType;  //客户端类型
	public String szPhoneNum;
	public String szPstnBindKey;
}
