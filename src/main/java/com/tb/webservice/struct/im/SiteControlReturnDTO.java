/*
 * Parses an XML site-control reply whose handler fills result, error and the anonymity flag of
 * this object; a failed parse sets result 10002 and puts the raw XML into the error.
 */
package com.tb.webservice.struct.im;

import com.tb.webservice.base.BaseResultDTO;
import com.tb.webservice.request.XmlResponseHandler;

public class SiteControlReturnDTO  extends BaseResultDTO{
	
	/**
	 * Stays false unless an isAnonymity element with text appears.
	 */
	private boolean anonymity = false;

	public SiteControlReturnDTO() {
			super();
	}
	
	public SiteControlReturnDTO(int result, String error) {
		super();
		super.setResult(result);
		super.setError(error);			
	}

	
	public void setAnonymity(boolean anonymity){
		this.anonymity = anonymity;
	}

	public SiteControlReturnDTO parse(String xml) {
		
		
		SiteControlXmlHandler xmlHandler = new SiteControlXmlHandler();
		boolean success = xmlHandler.parse(xml);
		
		if(!success){
			super.setResult(10002);
			super.setError("parse xml fail,xml = " + xml);
		}
		
		return this;

	}
	
	
	private class SiteControlXmlHandler extends XmlResponseHandler {


		@Override
		public void endElement(String uri, String name, String qName) {
			if(textBuffer != null && textBuffer.length() > 0){
				String text = textBuffer.toString();
					
					if("result".equals(super.getCurrentElement())){
						SiteControlReturnDTO.this.setResult(Integer.parseInt(text) );
					}else if("error".equals(super.getCurrentElement())){
						SiteControlReturnDTO.this.setError(text );
					}else if("result".equals(super.getCurrentElement())){
						SiteControlReturnDTO.this.setResult(Integer.parseInt(text) );
					}else if("error".equals(super.getCurrentElement())){
						SiteControlReturnDTO.this.setError(text );
					}else if("isAnonymity".equals(super.getCurrentElement())){
						// Any non-zero integer counts as true: 1 or 2 give true, 0 gives false,
						// and non-numeric text throws NumberFormatException.
						SiteControlReturnDTO.this.setAnonymity(Integer.valueOf(text) != 0 );
					}
				
			}
			
			
			super.endElement(uri, name, qName);
		}
		
		
	}
	
}
