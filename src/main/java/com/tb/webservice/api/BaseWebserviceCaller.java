/*
 * Sends one SOAP 1.0 request to the URL carried by a BaseDTO. It reduces the outcome to a
 * WebServiceResponse holding an error code, a message and, on success, the text of the first
 * response property. Subclasses build the SoapObject and call callWebservice, then read errCode: 0
 * means success, and the class constants mark transport, parse and other failures. The call blocks
 * for the whole network round trip, so on Android it must run off the main thread.
 */
package com.tb.webservice.api;

import android.util.Log;

import com.tb.webservice.struct.yl.BaseDTO;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public abstract class BaseWebserviceCaller {
	
	/**
	 * Plain result holder; content is set only on success.
	 */
	public class WebServiceResponse{
		public int errCode;
		public String errMsg;
		public String content;
	}
		
	/**
	 * 10,000 ms, passed to HttpTransportSE as its timeout.
	 */
	private static final int WEBSERVICE_CONNECT_TIME_OUT = 1000 * 10;
	
	public static final int kConferenceResponseErrorUNKnow = 10000;
	
	public static final int kConferenceResponseConectError = 10001;
	
	public static final int kConferenceResponseXMLParseFail = 10002;
	
	public static final int kConferenceResponseURLErrorDomain = 10003;
	
	public static final int kConferenceResponseOthers = 10004;
	
	/**
	 * @fn public WebServiceResponse callWebservice(BaseDTO baseDTO,SoapObject request)
	 * @brief 调用webservice的基方法
	 * @param baseDTO 需要 WebService URL
	 * @param request 需要参数
	 * 
	 **/	
	public WebServiceResponse callWebservice(BaseDTO baseDTO,SoapObject request){
		
		WebServiceResponse webResp = new WebServiceResponse();
		
		if(baseDTO == null){
			// A code of its own, apart from the 10000 to 10004 constants.
			webResp.errCode = 0x10000001;
			webResp.errMsg = "baseDTO is null"; 
			return webResp;
		}
		
		HttpTransportSE ht = new HttpTransportSE(baseDTO.getWebServiceUrl(), WEBSERVICE_CONNECT_TIME_OUT); 
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		// setOutputSoapObject on the next line replaces bodyOut with the request, so the request
		// is what gets sent.
		envelope.bodyOut = ht; 
		envelope.setOutputSoapObject(request); 
		try {
			// No SOAP action is sent; the request is identified by URL and body alone.
			ht.call(null, envelope); 
		} catch (IOException e) { 
			e.printStackTrace(); 
			webResp.errCode = kConferenceResponseURLErrorDomain;
			webResp.errMsg = e.getLocalizedMessage() + "," + e.getMessage();	
			return webResp;
		}catch (XmlPullParserException e) {
			e.printStackTrace(); 
			webResp.errCode = kConferenceResponseXMLParseFail;
			webResp.errMsg = e.getLocalizedMessage() + "," +e.getMessage();	
			return webResp;
		} catch (Exception e) {
			e.printStackTrace(); 
			webResp.errCode = kConferenceResponseOthers;
			webResp.errMsg = e.getLocalizedMessage() + "," +e.getMessage();	
			return webResp;
		}

		// bodyIn is a SoapObject on a normal reply and a SoapFault when the server answers with a
		// fault.
		if(envelope.bodyIn instanceof SoapObject){
			SoapObject sb = (SoapObject)envelope.bodyIn;
						
			// A reply with no properties falls through to the unknown-error result at the end.
			if (sb.getPropertyCount() > 0){
				webResp.errCode = 0;
				webResp.errMsg = "sucess";			
				webResp.content = sb.getProperty(0).toString();				
				return webResp;
			}
		}else if(envelope.bodyIn instanceof SoapFault){
			SoapFault sf = (SoapFault)envelope.bodyIn;
			// The fault fields are joined into errMsg, while the code is kConferenceResponseOthers
			// in every case.
			webResp.errMsg = "faultcode," + sf.faultcode + ",faultstring," + sf.faultstring + ",faultactor," + sf.faultactor;				

			Log.d("",webResp.errMsg);

			try {
				webResp.errCode = kConferenceResponseOthers;
				return webResp;
			} catch (NumberFormatException e) {
				webResp.errCode = kConferenceResponseOthers;
				return webResp;
			}	
		}
		webResp.errCode = kConferenceResponseErrorUNKnow;
		webResp.errMsg = "error,unknow";			
		return webResp;				
	}
	
}
