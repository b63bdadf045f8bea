/*
 * Collects full user records from a notification's XML body when the IsChange property is "1".
 * transResponse stores three positional params (org type, flag and sync ID) and passes the body to
 * parseXml. parseXml builds a BAUser at each u start tag from its s attributes, fills the note
 * from a nested s6 element's text, and appends the user at the u end tag.
 */
package com.bellelin.basdk.cmd.response;

import android.text.TextUtils;

import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.utilites.BACmdUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 包装类：新增的组织机构信息通知
 */
public class BAResponseNTE_GOUI extends BAResponseBaseNte {
	public static final String TAG = "BAResponseNTE_GOUI";
	private List<BAUser> userList;
	private String orgType;
	private String flag;
	private String syncId;

	public BAResponseNTE_GOUI(BAResponse res) {
		super(res);
	}

	@Override
	protected void transResponse(BAResponse res) {
		super.transResponse(res);
		// Rebuilt on every call; it stays empty when IsChange is not "1".
		userList = new ArrayList<BAUser>();
		orgType = res.getParam(0);
		flag = res.getParam(1);
		syncId = res.getParam(2);
		boolean isChange = res.getProp("IsChange").equals("1");
		if (isChange) {
			BACmdUtil.parseCmdContent(res, new BACmdUtil.XmlContent() {
				public void parseXml(InputStream is, String charsetName) throws XmlPullParserException, IOException {
					BAResponseNTE_GOUI.this.parseXml(is, charsetName);
				}
			});
		}
	}

	private void parseXml(InputStream is, String charsetname) throws XmlPullParserException, IOException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		// Always decodes as UTF8; charsetname is not used.
		parser.setInput(is, "UTF8");
		int eventType = parser.getEventType();
		BAUser user = null;
		while ((eventType != XmlPullParser.END_DOCUMENT)) {
			switch (eventType) {
			// START_DOCUMENT shares this branch, and its null name is caught by the check below.
			case XmlPullParser.START_DOCUMENT:
			case XmlPullParser.START_TAG:
				String tagName = parser.getName();
				if (tagName == null) {
					break;
				}
				if (tagName.equalsIgnoreCase("u")) {
					user = new BAUser();
					user.setID(parser.getAttributeValue(null, "s1"));
					user.setName(parser.getAttributeValue(null, "s2"));
					user.setLogin(parser.getAttributeValue(null, "s3"));
					user.setPic(parser.getAttributeValue(null, "s5"));
					user.setOPhone(parser.getAttributeValue(null, "s7"));
					user.setMobile(parser.getAttributeValue(null, "s8"));
					user.setShortNum(parser.getAttributeValue(null, "s9"));
					user.setEmail(parser.getAttributeValue(null, "s10"));
					user.setJob(parser.getAttributeValue(null, "s11"));
					user.setRoomNum(parser.getAttributeValue(null, "s12"));
					user.setNameSP(parser.getAttributeValue(null, "s13"));
					user.setNameAllSP(parser.getAttributeValue(null, "s14"));
					user.setSex(parser.getAttributeValue(null, "s15"));
					// The birthday is parsed as a long only when s16 is nonempty; a non-numeric
					// value throws NumberFormatException out of parseXml.
					String birthdayStr = parser.getAttributeValue(null, "s16");
					if (!TextUtils.isEmpty(birthdayStr)) {
						user.setBirthday(Long.valueOf(birthdayStr));
					}
					// A missing or empty s17 gives status 0; "2" gives 2.
					if (!TextUtils.isEmpty(parser.getAttributeValue(null, "s17"))) {
						user.setUserStatus(Integer.valueOf(parser.getAttributeValue(null, "s17")));
					} else {
						user.setUserStatus(0);
					}
					user.setDepartment(parser.getAttributeValue(null, "s19"));
					if (!TextUtils.isEmpty(parser.getAttributeValue(null, "s20"))) {
						user.setLevel(Integer.valueOf(parser.getAttributeValue(null, "s20")));
					} else {
						user.setLevel(0);
					}
				} else if (tagName.equalsIgnoreCase("s6") && user != null) {
					user.setNote(parser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				String tag = parser.getName();
				if (tag == null) {
					break;
				}
				if (tag.equalsIgnoreCase("u")) {
					userList.add(user);
				}
			default:
				break;
			}
			eventType = parser.next();
		}
	}

	public List<BAUser> getUserList() {
		return userList;
	}

	public String getOrgType() {
		return orgType;
	}

	public String getFlag() {
		return flag;
	}

	public String getSyncId() {
		return syncId;
	}
}
