/*
 * Parses a group list reply: on a correct status the content is streamed through
 * BACmdUtil.parseCmdContent into parseXml, which opens a BAGroup at each <g> start tag, fills it
 * from attributes and the s14, s15 and s16 child elements, and appends it at the matching end tag.
 * groupList is null on a failed reply and empty when the content holds no <g>.
 */
package com.bellelin.basdk.cmd.response;

import android.text.TextUtils;

import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.utilites.BACmdUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/** 请求群讨论组列表应答 */
public class BAResponseGLT extends ABSResponse {
	public static final String TAG = "BAResponseGLT";
	/** 群列表 */
	private List<BAGroup> groupList;

	public BAResponseGLT(BAResponse response) {
		super(response);
	}

	/**
	 * 获取群列表
	 *
	 * @return 群列表
	 */
	public List<BAGroup> getGroupList() {
		return groupList;
	}

	@Override
	protected void transResponse(BAResponse response) {
		if (isCorrect()) {
			groupList = new ArrayList<BAGroup>();
			BACmdUtil.parseCmdContent(response, new BACmdUtil.XmlContent() {
				@Override
				public void parseXml(InputStream inStream, String encoding) throws XmlPullParserException, IOException {
					BAResponseGLT.this.parseXml(inStream, encoding);
				}
			});
		}
	}

	private void parseXml(InputStream inStream, String encoding) throws XmlPullParserException, IOException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(inStream, "UTF8");
		int Event = parser.getEventType();
		// Null until the first <g>, so child elements seen earlier are skipped by the null checks
		// below.
		BAGroup group = null;
		while (Event != XmlPullParser.END_DOCUMENT) {
			switch (Event) {
			case XmlPullParser.START_TAG:
				String TagName = parser.getName();
				if (TagName.equalsIgnoreCase("g")) {
					group = new BAGroup();
					group.setID(parser.getAttributeValue(null, "s1"));
					group.setName(parser.getAttributeValue(null, "s2"));
					group.setOwnerID(parser.getAttributeValue(null, "s4"));
					group.setSsid(parser.getAttributeValue(null, "s5"));
					group.setOwnerName(parser.getAttributeValue(null, "s6"));
					group.setPic(parser.getAttributeValue(null, "s7"));

					// Numeric attributes are applied only when non-empty and all digits, so "-1"
					// or "x" leave the group's default; a digit string beyond int range still
					// throws NumberFormatException.
					String value = parser.getAttributeValue(null, "n3");
					if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
						group.setType(Integer.valueOf(value));
					}
					value = parser.getAttributeValue(null, "n10");
					if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
						group.setUserCount(Integer.valueOf(value));
					}
					value = parser.getAttributeValue(null, "n11");
					if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
						group.setFlag(Integer.valueOf(value));
					}
					value = parser.getAttributeValue(null, "n12");
					if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
						group.setVisitorAce(Integer.valueOf(value));
					}
					value = parser.getAttributeValue(null, "n13");
					if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
						group.setIndex(Integer.valueOf(value));
					}
					// s17 is stored as creation date text without parsing.
					group.setCreateDate(parser.getAttributeValue(null, "s17"));
					value = parser.getAttributeValue(null, "n18");
					if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
						group.setMemberCount(Integer.valueOf(value));
					}

				} else if (TagName.equalsIgnoreCase("s14")) {
					// The s14, s15 and s16 elements hold text read with nextText into note,
					// description and tag; tag names are matched without regard to case.
					if (group != null) {
						group.setNote(parser.nextText());
					}
				} else if (TagName.equalsIgnoreCase("s15")) {
					if (group != null) {
						group.setDesc(parser.nextText());
					}
				} else if (TagName.equalsIgnoreCase("s16")) {
					if (group != null) {
						group.setTag(parser.nextText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				// Each </g> appends the current group; for example <g s1="12" s2="Team" n3="2"
				// n10="x"><s14>hi</s14></g> adds one group with ID 12, name Team, type 2, note hi
				// and the default user count.
				if (parser.getName().equalsIgnoreCase("g")) {
					groupList.add(group);
				}
				break;
			}
			Event = parser.next();
		}
	}
}
