/*
 * Parses an XML site conference reply into a result code, the caller's user flag and display name,
 * and a list of ConfInfo meetings. parseXml first unescapes backslash sequences, then an inner SAX
 * handler creates a ConfInfo at each meeting start tag and fills it, or this object, as elements
 * close; a failed parse sets code 10002.
 */
package com.tb.webservice.struct.conf;

import com.tb.webservice.request.XmlResponseHandler;
import com.tb.webservice.base.BaseResultDTO;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class SiteConfReturnDTO extends BaseResultDTO {


	public  void setIsUser(int isUser) {
		this.isUser = isUser;
	}


	public  void setUserDisplayName(String userDisplayName) {
		this.userDisplayName = userDisplayName;
	}


	public  void addMeeting(ConfInfo meeting) {
		if(meetings==null){
			meetings = new ArrayList<>();
		}
		meetings.add(meeting);
	}
  
	public SiteConfReturnDTO(){
		
	}
	
	public SiteConfReturnDTO(int resultCode, String errorMsg){
		super.setResultCode(resultCode);
		super.setErrorMessage(errorMsg);
	}
	
	public SiteConfReturnDTO parseXml(String xml){
		
		SiteConfXmlHandler handler = new SiteConfXmlHandler();
		String replaceEC = xml;
		if(xml != null){
			// Each \\ pair in the text becomes one \ and then each \' becomes ', so O\'s turns
			// into O's and a\\'b into a'b.
			replaceEC = xml.replace("\\\\", "\\").replace("\\'", "'");
		}
		if(handler.parse(replaceEC)==false){
			setResultCode(10002);
			super.setErrorMessage("parse xml fail,xml = " + replaceEC);
		}
		return this;
	}
	
	private int isUser;
	private String userDisplayName;
	/**
	 * Starts as an empty list, so a reply without meetings yields an empty list rather than null.
	 */
	private List<ConfInfo>                    meetings    = new ArrayList<>();
	
	private class SiteConfXmlHandler extends XmlResponseHandler{
		private ConfInfo currentMeeting = null;
		
		@Override
		public void startElement(String uri, String localName, String qName,  
		            Attributes attributes) {
			super.startElement(uri, localName, qName, attributes);     
			// Matches on qName; the new meeting is listed at once and later field elements fill
			// this same instance, so meeting fields must come after a meeting start tag.
			if("meeting".equals(qName)){
				this.currentMeeting = new ConfInfo();
				SiteConfReturnDTO.this.addMeeting(this.currentMeeting);
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			super.endElement(uri, localName, qName);
			// Empty elements return early, so an empty tag leaves its field at the previous value
			// instead of clearing it.
			if (this.textBuffer == null || this.textBuffer.length() == 0){
				return;
			}

			String tmp = this.textBuffer.toString();
			if ("result".equals(qName)){
				SiteConfReturnDTO.this.setResultCode(Integer.parseInt(tmp));

			}else if("error".equals(qName)){
				SiteConfReturnDTO.this.setErrorMessage(tmp);

			}else if("isUser".equals(qName)){
				SiteConfReturnDTO.this.setIsUser(Integer.parseInt(tmp));

			}else if("meetingId".equals(qName)){
				this.currentMeeting.meetingId = tmp ;

			}else if("meetingPwd".equals(qName)){
				this.currentMeeting.meetingPwd = tmp ;

			}else if("meetingTopic".equals(qName)){
				this.currentMeeting.meetingTopic = tmp ;

			}else if("meetingStartTime".equals(qName)){
				this.currentMeeting.meetingStartTime = tmp ;

			}else if("hostDisplayName".equals(qName)){
				this.currentMeeting.hostDisplayName = tmp ;

			}else if("meetingState".equals(qName)){
				this.currentMeeting.meetingState = tmp ;

			}else if("meetingRemark".equals(qName)){
				this.currentMeeting.meetingRemark = tmp ;

			}else if("meetingDuration".equals(qName)){
				this.currentMeeting.meetingDuration = tmp ;

			}else if("MeetingTimeZone".equals(qName)){
				this.currentMeeting.meetingTimeZone = tmp ;

			}else if("meetingOpenFlag".equals(qName)){
				this.currentMeeting.meetingOpenFlag = tmp ;

			}else if("isVoip".equals(qName)){
				this.currentMeeting.isVoip = tmp ;

			}else if("mserverIp".equals(qName)){
				this.currentMeeting.mserverIp = tmp ;

			}else if("userDisplayName".equals(qName)){
				SiteConfReturnDTO.this.setUserDisplayName(tmp) ;

			}			
		}
	}
}
