/*
 * Parses an XML join-conference reply into connection and identity fields through an inner SAX
 * handler that calls this object's setters as each element closes. parseXml replaces every & with
 * ^@ so entity text survives parsing, and setMeetingConfig turns those tokens back into &, while
 * the other fields keep them. A failed parse sets code 10002 with the escaped text in the message.
 */
package com.tb.webservice.struct.conf;

import com.tb.webservice.request.XmlResponseHandler;
import com.tb.webservice.base.ConfBaseResultDTO;

public class JoinConfReturnDTO extends ConfBaseResultDTO {


	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public void setMeetingKey(String meetingKey) {
		this.meetingKey = meetingKey;
	}

	private String msIp;

	public void setMsPort(String msPort) {
		this.msPort = msPort;
	}

	public void setMsIp(String msIp) {
		this.msIp = msIp;
	}

	public String getMeetingId() {
		return meetingId;
	}

	public void setMeetingId(String meetingId) {
		this.meetingId = meetingId;
	}

	public String getUserSequenceId() {
		return userSequenceId;
	}

	public void setUserSequenceId(String userSequenceId) {
		this.userSequenceId = userSequenceId;
	}

	
	public void setMeetingConfig(String meetingConfig) {
		// Order matters: ^@amp; must become & before lone ^@ does, so a&amp;b arrives as a^@amp;b
		// and ends as a&b, whereas the reverse order would leave a&amp;b. A null argument throws
		// NullPointerException.
		this.meetingConfig = meetingConfig.replace("^@amp;","&").replace("^@","&");

	}

	public String getMeetingConfig() {
		return this.meetingConfig;
	}
	
	private class JoinConfXmlHandler extends XmlResponseHandler{

		@Override
		public void endElement(String uri, String localName, String qName) {
			if("result".equals(qName)){
				JoinConfReturnDTO.this.setResultCode(Integer.parseInt(this.textBuffer.toString()));
			}else if("error".equals(qName)){
				JoinConfReturnDTO.this.setErrorMessage(this.textBuffer.toString());
			}else if("msIp".equals(qName)){
				JoinConfReturnDTO.this.setMsIp(this.textBuffer.toString());
			}else if("meetingId".equals(qName)){
				JoinConfReturnDTO.this.setMeetingId(this.textBuffer.toString());
			}else if("msPort".equals(qName)){                    
				JoinConfReturnDTO.this.setMsPort(this.textBuffer.toString());

			}else if("userSequenceId".equals(qName)){                    
				JoinConfReturnDTO.this.setUserSequenceId(this.textBuffer.toString());
			}else if("siteId".equals(qName)){                    
				JoinConfReturnDTO.this.setSiteId(this.textBuffer.toString());
			}else if("siteName".equals(qName)){                    
				JoinConfReturnDTO.this.setSiteName(this.textBuffer.toString());
			}else if("meetingKey".equals(qName)){                    
				JoinConfReturnDTO.this.setMeetingKey(this.textBuffer.toString());
			}else if("meetingConfig".equals(qName)){                    
				JoinConfReturnDTO.this.setMeetingConfig(this.textBuffer.toString());
			}else if("userDisplayName".equals(qName)){ 
				JoinConfReturnDTO.this.userDisplayName = this.textBuffer.toString();
			}else if("userName".equals(qName)){ 
				JoinConfReturnDTO.this.userName = this.textBuffer.toString();
			}else if("siteKey".equals(qName)){ 
				JoinConfReturnDTO.this.siteKey = this.textBuffer.toString();
			}
		}
	}
	
	public JoinConfReturnDTO(int resultCode, String errorMsg){
		super.setResultCode(resultCode);
		super.setErrorMessage(errorMsg);
	}
	
	public JoinConfReturnDTO(){
		
	}
	
	public JoinConfReturnDTO parseXml(String xml){
		// A null xml throws NullPointerException here, before any parsing.
		String replaceEC = xml.replace("&", "^@");
		JoinConfXmlHandler handler = new JoinConfXmlHandler();
		if(handler.parse(replaceEC)==false){
			setResultCode(10002);
			super.setErrorMessage("parse xml fail,xml = " + replaceEC);
		}
		return this;
	}
	
	/**
	 * Of these private fields, only meetingId, userSequenceId and meetingConfig have getters.
	 */
	private String    siteId;
	private String    siteName;
	private String    meetingKey;
	private String    meetingConfig;

	private String    msPort;
	private String    meetingId;
	private String    userSequenceId;
	public  String  	  userDisplayName;	
	public String    siteKey;
	
}
