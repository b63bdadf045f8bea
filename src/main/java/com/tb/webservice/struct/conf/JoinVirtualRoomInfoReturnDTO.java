/*
 * Parses an XML virtual-room join reply into result, sequence, meeting and host fields, plus the
 * inherited userName and meetingPwd, via an inner SAX handler that writes each value as its
 * element closes; a failed parse gives code 10002.
 */
package com.tb.webservice.struct.conf;

import com.tb.webservice.request.XmlResponseHandler;
import com.tb.webservice.base.ConfBaseResultDTO;

public class JoinVirtualRoomInfoReturnDTO extends ConfBaseResultDTO {


	public JoinVirtualRoomInfoReturnDTO(int resultCode, String errorMsg){
		super.setResultCode(resultCode);
		super.setErrorMessage(errorMsg);
	}
	
	public JoinVirtualRoomInfoReturnDTO(){
		
	}
	
	public JoinVirtualRoomInfoReturnDTO parseXml(String xml){
		// Every & becomes ^@ first, and the stored values keep that token.
		String replaceEC = xml.replace("&", "^@");
		JoinVirtualRoomXmlHandler handler = new JoinVirtualRoomXmlHandler();
		if(handler.parse(replaceEC)==false){
			setResultCode(10002);
			super.setErrorMessage("parse xml fail,xml = " + replaceEC);
		}
		return this;
	}
	
	class JoinVirtualRoomXmlHandler extends XmlResponseHandler{

		@Override
		public void endElement(String uri, String localName, String qName) {
			if("result".equals(qName)){
				JoinVirtualRoomInfoReturnDTO.this.setResultCode(Integer.parseInt(this.textBuffer.toString()));
			}else if("error".equals(qName)){
				JoinVirtualRoomInfoReturnDTO.this.setErrorMessage(this.textBuffer.toString());
			}else if("sequenceId".equals(qName)){
				JoinVirtualRoomInfoReturnDTO.this.sequenceId = this.textBuffer.toString();
			}else if("meetingId".equals(qName)){
				JoinVirtualRoomInfoReturnDTO.this.meetingId = this.textBuffer.toString();
			}else if("meetingPwd".equals(qName)){
				JoinVirtualRoomInfoReturnDTO.this.meetingPwd = this.textBuffer.toString();
			}else if("isUserHost".equals(qName)){
				// Only text that parses to 1 marks the user as host; 0 or 2 gives false, and
				// non-numeric text makes Integer.parseInt throw.
				JoinVirtualRoomInfoReturnDTO.this.isUserHost = 1 == Integer.parseInt(this.textBuffer.toString());
			}else if("userName".equals(qName)){ 
				JoinVirtualRoomInfoReturnDTO.this.userName = this.textBuffer.toString();
			}
		}
	}
	/**
	 * Stays false unless an isUserHost element is parsed.
	 */
	public boolean  isUserHost;
	public String     meetingId; 
	public String   sequenceId; 
}
