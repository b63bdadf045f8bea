// Stand-in for ksoap2-android's org.ksoap2.SoapFault: a SOAP fault reply.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
	public String faultcode;
	public String faultstring;
	public String faultactor;

	@Override
	public String getMessage() {
		return faultstring;
	}
}
