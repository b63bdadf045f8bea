/*
 * Parses exactly as BAResponseAUR does, adding no fields or behaviour.
 */
package com.bellelin.basdk.cmd.response;

public class BAResponseRMU extends BAResponseAUR {

	public BAResponseRMU(BAResponse res) {
		super(res);
	}

}
