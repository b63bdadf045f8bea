package com.tb.webservice.request;

import com.tb.webservice.api.XMLBaseHandler;

/**
 * SAX handler of the web service replies: the reply classes read the current element name and its
 * text (textBuffer, the SAX text buffer) when an element ends.
 */
public abstract class XmlResponseHandler extends XMLBaseHandler {
	protected final StringBuilder textBuffer = mstringBuilderParmxmlBuffer;

	public String getCurrentElement() {
		return getTagName();
	}
}
