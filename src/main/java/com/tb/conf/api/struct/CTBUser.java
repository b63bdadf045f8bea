/*
 * Plain user record holding an id, permission bits, a weight, status bits and a name, with no
 * behavior.
 */
package com.tb.conf.api.struct;

public class CTBUser {
	public short  uid;	
	public int 	  permission;
	public byte   weight; 
	public int    status;	
	public String name;
}
