/*
 * Parses an XML registration reply with an inner handler that writes result, error and userId into
 * this object; a failed parse sets result 10002 and an error holding the raw XML.
 */
package com.tb.webservice.struct.im;

import com.tb.webservice.base.BaseResultDTO;
import com.tb.webservice.request.XmlResponseHandler;

public class RegisterReturnDTO  extends BaseResultDTO{
	
    /**
     * Kept as the raw element text, unlike the int user ID of the login reply.
     */
    private String userId;
    

	public RegisterReturnDTO(int result, String error) {
		super();
		super.setResult(result);
		super.setError(error);			
	}

	public RegisterReturnDTO() {
		super();
	}

    public void setUserId(String userId) {
    	this.userId = userId;
    }
	
	
	public RegisterReturnDTO parse(String xml) {
		
		
		RegisterXmlHandler xmlHandler = new RegisterXmlHandler();
		boolean success = xmlHandler.parse(xml);
		
		if(!success){
			super.setResult(10002);
			super.setError("parse xml fail,xml = " + xml);
		}
		
		return this;

	}
	
	
	private class RegisterXmlHandler extends XmlResponseHandler {


		@Override
		public void endElement(String uri, String name, String qName) {
			if(textBuffer != null && textBuffer.length() > 0){
				String text = textBuffer.toString();
					
					if("result".equals(super.getCurrentElement())){
						RegisterReturnDTO.this.setResult(Integer.parseInt(text) );
					}else if("error".equals(super.getCurrentElement())){
						RegisterReturnDTO.this.setError(text );
					}else if("result".equals(super.getCurrentElement())){
						RegisterReturnDTO.this.setResult(Integer.parseInt(text) );
					}else if("error".equals(super.getCurrentElement())){
						RegisterReturnDTO.this.setError(text );
					}else if("userId".equals(super.getCurrentElement())){
						RegisterReturnDTO.this.setUserId(text );
					}
				
			}
			
			
			super.endElement(uri, name, qName);
		}
		
		
	}
	
}
