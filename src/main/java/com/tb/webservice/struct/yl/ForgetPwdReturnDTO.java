/*
 * Holds the result code and error text of a forgotten-password request, filled from the reply XML.
 * formatFromXml runs an inner SAX handler that writes into this object and returns it. If parsing
 * fails, result becomes 10002 and the error text carries the full XML.
 */
package com.tb.webservice.struct.yl;

import com.tb.webservice.api.XMLBaseHandler;
import com.tb.webservice.base.BaseResultDTO;

import org.xml.sax.SAXException;

public class ForgetPwdReturnDTO extends BaseResultDTO{

	private static final long serialVersionUID = 1L;

	public ForgetPwdReturnDTO() {
		super();
	}
	
	public ForgetPwdReturnDTO(int result, String error) {
		super(result, error);
	}

	public ForgetPwdReturnDTO formatFromXml(String xml) {
		ResultContentHandler handler = new ResultContentHandler();
		if(!handler.parse(xml))
		{
			setResult(10002);
			super.setError("parse xml fail,xml = " + xml);
		}
		
		return this;
	}
	
	private class ResultContentHandler extends XMLBaseHandler
	{

		/**
		 * Stores non-empty text of result as an int and of error as a string, skipping other tags;
		 * the base handler's endElement runs afterwards. A non-numeric result text makes
		 * Integer.parseInt throw NumberFormatException.
		 */
		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			if (mstringBuilderParmxmlBuffer != null && mstringBuilderParmxmlBuffer.length() > 0) {
				String szTemp = mstringBuilderParmxmlBuffer.toString();
				
				if("result".equals(super.getTagName()))
				{
					setResult(Integer.parseInt(szTemp));
				}
				else if("error".equals(super.getTagName()))
				{
					setError(szTemp);
				}
			}
			super.endElement(uri, localName, qName);
		}
	}
}
