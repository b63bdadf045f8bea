/*
 * Carries one user id, a video channel id and a subscribe-or-unsubscribe flag, all set together by
 * the constructor.
 */
package com.dorraria.base.enumeration;

public class EBVideoSubscribe {
	/**
	 * user id
	 */
	public short uid;
	/**
	 * video channelid
	 */
	public int channelID;
	/**
	 * is subscribe
	 */
	public boolean bSubscribe = false;

	public EBVideoSubscribe(short _uid, int _channelid, boolean _bsubscribe) {
		this.uid = _uid;
		this.channelID = _channelid;
		this.bSubscribe = _bsubscribe;
	}
}
