// Stand-in for ksoap2-android's org.ksoap2.SoapEnvelope (library not served by Maven Central):
// the members the conference web service client calls.
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER10 = 100;
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public final int version;
	/** The request body (a SoapObject) before the call. */
	public Object bodyOut;
	/** The reply body after the call: a SoapObject, or a SoapFault. */
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}
}
