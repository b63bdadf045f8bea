package com.dorraria.base.enumeration;

/**
 * Holds whether the local video is open.
 */
public class EBLocalVideoOpened {
	/**
	 * is open is false :close
	 */
	public boolean mbOpened = false;

	public EBLocalVideoOpened(boolean bopened) {
		this.mbOpened = bopened;
	}
}
