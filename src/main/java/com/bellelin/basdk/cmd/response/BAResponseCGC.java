/*
 * Parses a collection-list reply: on a correct status the reply content is streamed through
 * BACmdUtil.parseCmdContent into parseXml, which turns each <m> element into a BACollect. The list
 * is created before the status check, so it is empty rather than null on a failed reply.
 */
package com.bellelin.basdk.cmd.response;

import com.bellelin.basdk.data.BACollect;
import com.bellelin.basdk.utilites.BACmdUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class BAResponseCGC extends ABSResponse {

	/** 收藏列表 */
	private ArrayList<BACollect> collects;

	public BAResponseCGC(BAResponse response) {
		super(response);
	}

	/**
	 * 获取收藏列表
	 *
	 * @return 收藏列表
	 */
	public ArrayList<BACollect> getCollects() {
		return collects;
	}

	@Override
	protected void transResponse(BAResponse response) {
		collects = new ArrayList<BACollect>();
		if (isCorrect()) {
			BACmdUtil.parseCmdContent(response, new BACmdUtil.XmlContent() {

				@Override
				public void parseXml(InputStream inStream, String encoding) throws XmlPullParserException, IOException {
					BAResponseCGC.this.parseXml(inStream, encoding);
				}
			});
		}
	}

	private void parseXml(InputStream inStream, String encoding) throws XmlPullParserException, IOException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(inStream, "UTF8");
		int event = parser.getEventType();
		// Starts as a placeholder, so a <d> seen before any <m> writes into a throwaway object
		// instead of failing.
		BACollect collect = new BACollect();
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			// START_DOCUMENT falls through; its name is null, so neither tag test matches and
			// nothing happens.
			case XmlPullParser.START_DOCUMENT:
			case XmlPullParser.START_TAG:
				String tagName = parser.getName();
				if ("m".equalsIgnoreCase(tagName)) {
					collect = new BACollect();
					// Attributes s1 to s6 fill id, sender ID, sender name, content type, creation
					// date and source; a missing attribute gives null.
					collect.setId(parser.getAttributeValue(null, "s1"));
					collect.setSendID(parser.getAttributeValue(null, "s2"));
					collect.setSendName(parser.getAttributeValue(null, "s3"));
					collect.setContentType(parser.getAttributeValue(null, "s4"));
					collect.setCreateDate(parser.getAttributeValue(null, "s5"));
					collect.setSource(parser.getAttributeValue(null, "s6"));

				} else if ("d".equalsIgnoreCase(tagName) && collect != null) {
					// nextText consumes the text and leaves the parser on </d>, so the loop's
					// next() continues after that element.
					collect.setContent(parser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("m") && collect != null && collects != null) {
					collects.add(collect);
					// Cleared after adding so a later <d> outside an <m> is ignored; e.g. <m
					// s1="7"><d>hi</d></m> adds one item with id 7 and content hi.
					collect = null;
				}
				break;
			}
			event = parser.next();
		}
	}
}
