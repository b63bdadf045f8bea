/*
 * Virtual room join request built with a null user id and name, which are set afterwards.
 */
package com.tb.webservice.struct.conf;

public class JoinVirtualRoomInfo extends ConfBaseDTO {
	protected JoinVirtualRoomInfo() {
		super(null,null);
	}
	public String sequenceId;
	public String roomId;
	public String roomPwd;
	public String roomName;
}
