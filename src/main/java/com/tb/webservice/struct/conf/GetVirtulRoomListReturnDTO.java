/*
 * Parses an XML room list into a result code, an error message and a list of VRInfo entries.
 * parseXml swaps each &amp; for ^@^, then an inner SAX handler opens a new VRInfo at every room
 * start tag and fills it from text events, turning ^@^ back into & in each value.
 */
package com.tb.webservice.struct.conf;

import com.tb.webservice.request.XmlResponseHandler;
import com.tb.webservice.base.BaseResultDTO;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class GetVirtulRoomListReturnDTO extends BaseResultDTO {

	private class RoomListXmlHandler extends XmlResponseHandler{
		/**
		 * The room currently being filled; room field text is written here, so those elements must
		 * follow a room start tag.
		 */
		VRInfo s = null;
		@Override
		public void characters(char[] ch, int start, int length) {
			// Whitespace-only chunks trim to empty and are skipped by the length check; for
			// example the text R^@^D is stored as R&D.
			String tmp = new String(ch, start, length).trim();
			if(tmp != null){
				tmp = tmp.replace("^@^","&");
			}
			if(tmp!=null && tmp.length()>0){
				if("result".equals(this.getCurrentElement())){
					GetVirtulRoomListReturnDTO.this.setResultCode(Integer.parseInt(tmp));
				}else if("error".equals(this.getCurrentElement())){
					GetVirtulRoomListReturnDTO.this.setErrorMessage(tmp);
				}else if("roomId".equals(this.getCurrentElement())){
					s.roomId = tmp ;
				}else if("roomPwd".equals(this.getCurrentElement())){
					s.roomPwd = tmp ;
				}else if("roomState".equals(this.getCurrentElement())){
					s.roomState = tmp ;
				}
				else if("createTime".equals(this.getCurrentElement())){
					s.createTime = tmp ;
				}
				else if("defaultHostId".equals(this.getCurrentElement())){
					s.defaultHostId = tmp ;
				}
				else if("roomName".equals(this.getCurrentElement())){
					s.roomName = tmp ;
				}
				else if("roomClassId".equals(this.getCurrentElement())){
					s.roomClassId = tmp ;
				}
				else if("roomClassName".equals(this.getCurrentElement())){
					s.roomClassName = tmp ;
				}
				else if("hostName".equals(this.getCurrentElement())){
					s.hostName = tmp ;
				}
				else if("meetingAttendeesNum".equals(this.getCurrentElement())){
					s.meetingAttendeesNum = tmp ;
				}
			}
		}
		
		@Override  
		
	    public void startElement(String uri, String localName, String qName,  
	            Attributes attributes){  
	    
	        super.startElement(uri, localName, qName, attributes);     

	        if("room".equals(this.getCurrentElement())){
	        	// The room joins the list at its start tag, so the field text that follows fills
	        	// an entry already in the list.
	        	s = new VRInfo();
	        	GetVirtulRoomListReturnDTO.this.addRoom(s);
	        }
	    }
	}
	
	public GetVirtulRoomListReturnDTO(int resultCode, String errorMsg){
		super.setResultCode(resultCode);
		super.setErrorMessage(errorMsg);
	}
	
	/**
	 * Stays null until the first room element is seen, so a reply with no rooms leaves it null.
	 */
	private List<VRInfo> rooms = null;

	private void addRoom(VRInfo room){
		if(rooms==null){
			rooms = new ArrayList<VRInfo>();
		}
		rooms.add(room);
	}
	
	public GetVirtulRoomListReturnDTO parseXml(String xml){
		
		RoomListXmlHandler handler = new RoomListXmlHandler();
		String replaceEC = xml;
		if(xml != null){
			// Only the escaped form &amp; is swapped; a null input skips the swap and goes to the
			// handler as is.
			replaceEC = xml.replace("&amp;", "^@^");
		}
		if(handler.parse(replaceEC)==false){
			setResultCode(10002);
			super.setErrorMessage("parse xml fail,xml = " + replaceEC);
		}
		return this;
	}
	
	public GetVirtulRoomListReturnDTO(){
		
	}
	
}
