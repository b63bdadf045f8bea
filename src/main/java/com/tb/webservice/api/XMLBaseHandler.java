/*
 * Base SAX handler that parses an XML string and tracks the current element's name and text.
 * parse(String) builds a SAX parser, registers this handler as the content handler with an entity
 * resolver that yields empty input, and feeds it the string. startElement clears the shared buffer
 * and records the tag name, and characters appends text. A subclass can read both in an overridden
 * endElement. endDocument resets both, so the handler can run another parse.
 */
package com.tb.webservice.api;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public abstract class XMLBaseHandler extends DefaultHandler {

	/**
	 * Holds the qName of the latest start tag, and is null before the first element and after
	 * endDocument.
	 */
	private String msztagName = null;
	/**
	 * Holds only the text since the latest start tag; for <a>x<b>y</b>z</a> it holds "yz" when a
	 * ends.
	 */
	protected StringBuilder mstringBuilderParmxmlBuffer = new StringBuilder();

	/**
	 * 当前xml元素的标签名
	 * 
	 */
	public String getTagName() {

		return msztagName;
	}

	/**
	 * Returns false for null or empty input or on any exception, which is printed, and true once
	 * the parse completes.
	 */
	public boolean parse(String xmlStr) {
		boolean bRet = false;
		try {
			bRet = _parserXml(this, xmlStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bRet;
	}

	/**
	 * 接收字符数据的通知
	 * 
	 * 将当前元素的字符数据追加到缓冲区中，同一元素的字符数据可能分多次通知。
	 */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		mstringBuilderParmxmlBuffer.append(ch, start, length);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		mstringBuilderParmxmlBuffer.delete(0, mstringBuilderParmxmlBuffer.length());
		msztagName = qName;
	}

	/**
	 * 接收元素的末尾声明的通知
	 * 
	 * 这个方法将在元素结束后被调用，默认不做处理。
	 * 
	 * @param uri
	 *            URI,可以为空
	 * @param localName
	 *            本地名字，可以为空
	 * @param qName
	 *            限定名（包含前缀）
	 * @exception SAXException
	 *                包裹任何SAX错误或异常
	 */
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {

	}

	@Override
	public void setDocumentLocator(Locator locator) {
		super.setDocumentLocator(locator);
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		mstringBuilderParmxmlBuffer.delete(0, mstringBuilderParmxmlBuffer.length());
		msztagName = null;
	}

	private boolean _parserXml(XMLBaseHandler docHandler, String xml) throws Exception {
		// Empty input never reaches the parser, so no callbacks fire.
		if (null == xml || 0 == xml.length())
			return false;

		/*
		 * Create a SAX Parser
		 */
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp = spf.newSAXParser();
		/*
		 * Get the XMLReader of the SAXParser we created
		 */
		XMLReader xr = sp.getXMLReader();
		/*
		 * Apply the handler to the XML-Reader
		 */
		xr.setContentHandler(docHandler);
		/*
		 * Never resolve external entities
		 */
		xr.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				// Any external entity or DTD resolves to empty content, so nothing outside the
				// string is loaded.
				return new InputSource(new StringReader(""));
			}
		});

		/*
		 * Parse the xml-data from the string
		 */
		StringReader reader = new StringReader(xml);
		InputSource source = new InputSource(reader);
		// Runs the callbacks on this thread before returning.
		xr.parse(source);
		/*
		 * close
		 */
		reader.close();
		/*
		 * Parsing has finished
		 */
		return true;
	}

}
