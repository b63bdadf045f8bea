/*
 * Sends one SOAP 1.0 request to the URL given by a BaseDTO and turns every outcome into a
 * CallResult instead of throwing. call() runs once through a do/while(false) block, so each
 * failure branch can break out with its code and message already set. Only a response body that is
 * a SoapObject with at least one property gives code 0 and data. Transport exceptions map to the
 * URL, XML-parse or other error codes from BaseWebserviceCaller, faults map to the other-error
 * code, and anything left falls through to the unknown-error code.
 */
package com.tb.webservice.request;

import android.util.Log;

import com.tb.webservice.api.BaseWebserviceCaller;
import com.tb.webservice.struct.yl.BaseDTO;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public abstract class BaseWebService {

	/**
	 * Never returns null; data stays null on every path except success.
	 */
	public CallResult call(BaseDTO baseDTO, SoapObject soapRequest) {
		CallResult result = new CallResult();
		do {
			if (baseDTO == null) {
				result.code = 0x10000001;
				result.message = "baseDTO is null";
				break;
			}
			// The second argument is the transport timeout in milliseconds, here 10 seconds.
			HttpTransportSE ht = new HttpTransportSE(baseDTO.getServiceUrl(), 10000);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
			envelope.bodyOut = ht;
			envelope.setOutputSoapObject(soapRequest);
			try {
				ht.call(null, envelope);
			} catch (IOException e) {
				e.printStackTrace();
				result.code = BaseWebserviceCaller.kConferenceResponseURLErrorDomain;
				result.message = e.getLocalizedMessage() + "," + e.getMessage();
				break;
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				result.code = BaseWebserviceCaller.kConferenceResponseXMLParseFail;
				result.message = e.getLocalizedMessage() + "," + e.getMessage();
				break;
			} catch (Exception e) {
				e.printStackTrace();
				result.code = BaseWebserviceCaller.kConferenceResponseOthers;
				result.message = e.getLocalizedMessage() + "," + e.getMessage();
				break;
			}
			if (envelope.bodyIn instanceof SoapObject) {
				SoapObject soap = (SoapObject) (envelope.bodyIn);
				// A SoapObject with no properties is not a success and ends with the unknown-error code.
				if (soap.getPropertyCount() > 0) {
					result.code = 0;
					result.message = "sucess";
					// Only the string form of the first property is kept; any further properties
					// are dropped.
					result.data = soap.getProperty(0).toString();
					break;
				}
			} else if (envelope.bodyIn instanceof SoapFault) {
				SoapFault soap = (SoapFault) (envelope.bodyIn);
				result.message = "faultcode,"+ soap.faultcode +",faultstring,"+ soap.faultstring +",faultactor," + soap.faultactor;
				Log.d("", result.message);
				// Every fault gets kConferenceResponseOthers, the same code as an unexpected exception
				// during the call.
				try {
					result.code = BaseWebserviceCaller.kConferenceResponseOthers;
				} catch(NumberFormatException e) {
					result.code = BaseWebserviceCaller.kConferenceResponseOthers;
				}
				break;
			}
			// Reached when bodyIn is neither a SoapObject nor a SoapFault, or is a SoapObject with
			// no properties.
			result.code = BaseWebserviceCaller.kConferenceResponseErrorUNKnow;
			result.message = "error,unknow";
		} while (false);
		return result;
	}

	/**
	 * A callers' test for success is code == 0.
	 */
	public class CallResult {

		public int code;

		public String message;

		public String data;
	}

}
