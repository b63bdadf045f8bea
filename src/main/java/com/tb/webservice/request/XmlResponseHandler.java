package com.tb.webservice.request;

import com.tb.webservice.api.XMLBaseHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SAX handler of the web service replies: the reply classes read the current element name and its
 * text (textBuffer, the SAX text buffer) when an element ends.
 */
public abstract class XmlResponseHandler extends XMLBaseHandler {
	protected final StringBuilder textBuffer = mstringBuilderParmxmlBuffer;

	public String getCurrentElement() {
		return getTagName();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		try {
			super.startElement(uri, localName, qName, attributes);
		} catch (SAXException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
	}
}
