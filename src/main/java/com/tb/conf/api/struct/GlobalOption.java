/*
 * Plain holder of role weights and of control and permission bit words.
 */
package com.tb.conf.api.struct;

public class GlobalOption {
	public byte[] role_weight;	 
	public int changed;
	public int control;
	public int permission;
	public int presenter_permission; 
}
