/*
 * Plain pair of int fields, cx and cy, with no behavior.
 */
package com.tb.conf.api.struct;

public class tbSize{
	public int cx;
	public int cy;
}
