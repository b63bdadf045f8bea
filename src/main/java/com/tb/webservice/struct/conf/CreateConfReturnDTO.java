/*
 * Parses an XML create-conference reply into result code, error text, site and media server
 * fields, which an inner SAX handler writes onto this object as each element closes. parseXml
 * escapes ampersands, hands the text to the handler and marks a failed parse with code 10002.
 */
package com.tb.webservice.struct.conf;

import com.tb.webservice.request.XmlResponseHandler;
import com.tb.webservice.base.ConfBaseResultDTO;

public class CreateConfReturnDTO extends ConfBaseResultDTO {


	public  CreateConfReturnDTO(int resultCode, String errorMsg){
		super.setResultCode(resultCode);
		super.setErrorMessage(errorMsg);
	}
	
	public CreateConfReturnDTO(){
		
	}
	
	public CreateConfReturnDTO parseXml(String xml){
		
		// Every & becomes ^@ before parsing, so entity references reach the handler as plain text
		// (&amp; arrives as ^@amp;); the stored values keep the ^@ token. A null xml throws
		// NullPointerException here.
		String replaceEC = xml.replace("&", "^@");
		CreateConfXmlHandler handler = new CreateConfXmlHandler();
		if(handler.parse(replaceEC)==false){
			setResultCode(10002);
			super.setErrorMessage("parse xml fail,xml = " + replaceEC);
		}
		return this;
	}
	
	private class CreateConfXmlHandler extends XmlResponseHandler{
		@Override
		public void endElement(String uri, String localName, String qName) {
			if("result".equals(qName)){
				CreateConfReturnDTO.this.setResultCode(Integer.parseInt(this.textBuffer.toString()));
			}else if("error".equals(qName)){
				CreateConfReturnDTO.this.setErrorMessage(this.textBuffer.toString());
			}else if("msIp".equals(qName)){
				CreateConfReturnDTO.this.msIp = this.textBuffer.toString();
			}else if("meetingId".equals(qName)){
				CreateConfReturnDTO.this.meetingId = this.textBuffer.toString();
			}else if("msPort".equals(qName)){                    
				CreateConfReturnDTO.this.msPort = this.textBuffer.toString();

			}else if("siteId".equals(qName)){                    
				CreateConfReturnDTO.this.siteId = this.textBuffer.toString();

			}else if("siteName".equals(qName)){                    
				CreateConfReturnDTO.this.siteName = this.textBuffer.toString();

			}
		}	
	}
	
	public String siteId;
	public String siteName;
	public String msIp;
	public String meetingId;
	public String msPort;
}
