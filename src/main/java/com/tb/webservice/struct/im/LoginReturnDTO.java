/*
 * Parses an XML login reply: an inner handler receives each closing tag and, by the current
 * element's name, stores its text through this object's setters, turning result, UserType and
 * UserId into int. If the handler reports failure, result becomes 10002 and the error holds the
 * raw XML.
 */
package com.tb.webservice.struct.im;

import com.tb.webservice.base.BaseResultDTO;
import com.tb.webservice.request.XmlResponseHandler;

public class LoginReturnDTO  extends BaseResultDTO{
	
    private String userName;
    private String hostPwd;
    private int userId;
    private String userDisplayName;
    private int userType;

	public LoginReturnDTO(int result, String error) {
		super();
		super.setResult(result);
		super.setError(error);			
	}

	public LoginReturnDTO() {
		super();
	}

    public void setUserName(String userName) {
    	this.userName = userName;
    }

    public void setUserDisplayName(String userDisplayName) {
    	this.userDisplayName = userDisplayName;
    }

    public void setUserId(int userId) {
    	this.userId = userId;
    }

    public void setHostPwd(String hostPwd) {
    	this.hostPwd = hostPwd;
    }

    public void setUserType(int userType) {
    	this.userType = userType;
    }
	
	
	public LoginReturnDTO parse(String xml) {
		
		
		LoginXmlHandler xmlHandler = new LoginXmlHandler();
		boolean success = xmlHandler.parse(xml);
		
		// On success result keeps whatever the result element set, or the value from construction
		// if none appeared.
		if(!success){
			super.setResult(10002);
			super.setError("parse xml fail,xml = " + xml);
		}
		
		return this;

	}
	
	
	private class LoginXmlHandler extends XmlResponseHandler {


		@Override
		public void endElement(String uri, String name, String qName) {
			// Elements with no text are skipped, so an empty UserName element leaves the name
			// unchanged.
			if(textBuffer != null && textBuffer.length() > 0){
				String text = textBuffer.toString();
					
					// Names are compared case-sensitively: result and error are lower case, the
					// user fields capitalised.
					if("result".equals(super.getCurrentElement())){
						LoginReturnDTO.this.setResult(Integer.parseInt(text) );
					}else if("error".equals(super.getCurrentElement())){
						LoginReturnDTO.this.setError(text );
					}else if("result".equals(super.getCurrentElement())){
						LoginReturnDTO.this.setResult(Integer.parseInt(text) );
					}else if("error".equals(super.getCurrentElement())){
						LoginReturnDTO.this.setError(text );
					}else if("UserName".equals(super.getCurrentElement())){
						LoginReturnDTO.this.setUserName(text );
					}else if("UserType".equals(super.getCurrentElement())){
						// Non-numeric text makes Integer.parseInt throw NumberFormatException out
						// of endElement.
						LoginReturnDTO.this.setUserType(Integer.parseInt(text) );
					}else if("UserId".equals(super.getCurrentElement())){
						LoginReturnDTO.this.setUserId(Integer.valueOf(text) );
					}else if("UserDisplayName".equals(super.getCurrentElement())){
						LoginReturnDTO.this.setUserDisplayName(text );
					}else if("UserHostPwd".equals(super.getCurrentElement())){
						LoginReturnDTO.this.setHostPwd(text );
					}
				
			}
			
			
			super.endElement(uri, name, qName);
		}
		
		
	}
	
}
