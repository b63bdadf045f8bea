/*
 * Turns an organization change notification into pending content-provider work, and does so only
 * when the IsChange property is "1". When flag is "1" it first queues deletes that clear the
 * organizations and the type "1" relations. It then pull-parses the command's XML body and handles
 * each o and u element. Each element either adds a ContentProviderOperation to ops or adds a
 * ContentValues row to orgValues, userValues or relationValues. The most recently opened section
 * tag (ui, ao, ro, uo or do) sets the type, and the type picks a case in one of the three
 * createProviderOperation overloads. A stack of open o elements gives nested organizations and
 * user relations their parent ID.
 */
package com.bellelin.basdk.cmd.response;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.text.TextUtils;

import com.bellelin.basdk.client.BAIMClient;
import com.bellelin.basdk.data.BAOrganize;
import com.bellelin.basdk.data.BARelation;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BAProvider;
import com.bellelin.basdk.utilites.BACmdUtil;
import com.bellelin.basdk.utilites.BAStack;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 包装类：组织机构信息变更通知
 */
public class BAResponseNTE_GAO extends BAResponseBaseNte {
	public static final String TAG = "BAResponseNTE_GAO";
	/**
	 * Operations in queue order; the flag "1" deletes are added before any entry from the XML, so
	 * a batch applied in order clears those rows first.
	 */
	private ArrayList<ContentProviderOperation> ops;
	/**
	 * Rows collected only from organizations under an ao section; these rows get no op in ops.
	 */
	private ArrayList<ContentValues> orgValues;
	private ArrayList<ContentValues> userValues;
	private ArrayList<ContentValues> relationValues;
	/**
	 * Property key read in transResponse; any value other than "1" leaves all four lists empty.
	 */
	private static final String IsChange = "IsChange";
	private String flag;
	private String syncID;
	/**
	 * Type codes set by section tags; before the first section tag type is 0, and no overload has
	 * a case for 0, so elements there produce nothing.
	 */
	final int TYPE_UI = 1;
	final int TYPE_AO = 2;//添加
	final int TYPE_RO = 3;//删除
	final int TYPE_UO = 4;//变更
	final int TYPE_DO = 5;//删除

	public BAResponseNTE_GAO(BAResponse res) {
		super(res);
	}

	public ArrayList<ContentProviderOperation> getOps() {
		return ops;
	}

	public ArrayList<ContentValues> getOrgList() {
		return orgValues;
	}

	public ArrayList<ContentValues> getUserList() {
		return userValues;
	}

	public ArrayList<ContentValues> getRelationList() {
		return relationValues;
	}

	/**
	 * Copies the list into an array in the same order; needs transResponse to have run, because
	 * orgValues is null before then.
	 */
	public ContentValues[] getOrgValues() {
		int count = orgValues.size();
		ContentValues[] values = new ContentValues[count];
		for (int i = 0; i < count; i++) {
			values[i] = orgValues.get(i);
		}
		return values;
	}

	public ContentValues[] getUserValues() {
		int count = userValues.size();
		ContentValues[] values = new ContentValues[count];
		for (int i = 0; i < count; i++) {
			values[i] = userValues.get(i);
		}
		return values;
	}

	public ContentValues[] getRelationValues() {
		int count = relationValues.size();
		ContentValues[] values = new ContentValues[count];
		for (int i = 0; i < count; i++) {
			values[i] = relationValues.get(i);
		}
		return values;
	}

	public String getSyncID() {
		return syncID;
	}

	@Override
	protected void transResponse(BAResponse res) {
		super.transResponse(res);
		// Fresh lists on every call, so running transResponse again does not keep rows from an
		// earlier run.
		ops = new ArrayList<ContentProviderOperation>();
		orgValues = new ArrayList<ContentValues>();
		userValues = new ArrayList<ContentValues>();
		relationValues = new ArrayList<ContentValues>();
		flag = res.getParam(0);
		syncID = res.getParam(1);
		boolean isChange = res.getProp(IsChange).equals("1");
		if (isChange) {
			// Queues a delete of every organization row (no selection) and of every relation with
			// TYPE 1 before parsing, so the XML content replaces both sets.
			if (flag.equals("1")) {
				ContentProviderOperation op = ContentProviderOperation.newDelete(BAProvider.Organize.CONTENT_URI)
						.build();
				ops.add(op);
				String selection = "TYPE=?";
				String[] selectionArgs = new String[] { "1" };
				ContentProviderOperation op1 = ContentProviderOperation.newDelete(BAProvider.Relation.CONTENT_URI)
						.withSelection(selection, selectionArgs).build();
				ops.add(op1);
			}
			// The parsing callback routes the body stream to this object's parseXml.
			BACmdUtil.parseCmdContent(res, new BACmdUtil.XmlContent() {
				@Override
				public void parseXml(InputStream is, String charsetName) throws XmlPullParserException, IOException {
					BAResponseNTE_GAO.this.parseXml(is, charsetName);
				}
			});
		}
	}

	/**
	 * 解析XML
	 */
	private void parseXml(InputStream is, String cs) throws XmlPullParserException, IOException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser xmlPullParser = factory.newPullParser();
		// Always decodes the body as UTF8; the charset argument cs is not used.
		xmlPullParser.setInput(is, "UTF8");
		int eventType = xmlPullParser.getEventType();
		// type keeps the last section tag across the elements that follow it; end tags never reset
		// it.
		int type = 0;
		BAOrganize organize = null;
		BAUser user = null;
		// Holds the organizations whose o element is still open; the top of the stack is the
		// innermost one.
		BAStack<BAOrganize> stack = new BAStack<BAOrganize>();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				String tag = xmlPullParser.getName();
				if (tag.equalsIgnoreCase("ui")) {
					type = TYPE_UI;
				} else if (tag.equalsIgnoreCase("ao")) {
					type = TYPE_AO;
				} else if (tag.equalsIgnoreCase("ro")) {
					type = TYPE_RO;
				} else if (tag.equalsIgnoreCase("uo")) {
					type = TYPE_UO;
				} else if (tag.equalsIgnoreCase("do")) {
					type = TYPE_DO;
				} else if (tag.equalsIgnoreCase("o")) {
					// The parent defaults to the top of the stack and a nonempty s1 overrides it;
					// for <o s2="A"><o s2="B">, B gets parent A unless B has s1.
					BAOrganize peek = stack.peek();
					organize = new BAOrganize();
					String parentID = "";
					if (peek != null) {
						parentID = peek.getID();
					}
					String s1 = xmlPullParser.getAttributeValue(null, "s1");
					if (!TextUtils.isEmpty(s1)) {
						parentID = s1;
					}
					organize.setParentID(parentID);
					organize.setSsid(BAIMClient.getInstance().getLoginInfo().getSSID());
					organize.setID(xmlPullParser.getAttributeValue(null, "s2"));
					organize.setName(xmlPullParser.getAttributeValue(null, "s3"));
					String index = xmlPullParser.getAttributeValue(null, "s4");
					// Missing s4 leaves the index unset; "7" gives 7; "x" or "" gives
					// Integer.MAX_VALUE; digit strings too long for an int make Integer.valueOf
					// throw NumberFormatException.
					if (index != null) {
						if ((TextUtils.isDigitsOnly(index)) && (index.length() != 0)) {
							organize.setIndex(Integer.valueOf(index));
						} else {
							organize.setIndex(Integer.MAX_VALUE);
						}
					}
					// Pushed before any child is read and popped at the matching end tag, so
					// elements nested inside see this organization as their parent.
					stack.push(organize);
					createProviderOperation(organize, type);
				} else if (tag.equalsIgnoreCase("u")) {
					user = new BAUser();
					user.setID(xmlPullParser.getAttributeValue(null, "s1"));
					// Attribute layout depends on the section: under ui, s2 is the index and no
					// name is read; in any other section s2 is the name and s3 is the index.
					if (type != BAResponseNTE_GAO.this.TYPE_UI) {
						user.setName(xmlPullParser.getAttributeValue(null, "s2"));
						String index = xmlPullParser.getAttributeValue(null, "s3");
						if (index != null) {
							if ((TextUtils.isDigitsOnly(index)) && (index.length() != 0)) {
								user.setIndex(Integer.valueOf(index));
							} else {
								user.setIndex(Integer.MAX_VALUE);
							}
						}
					} else {
						String index = xmlPullParser.getAttributeValue(null, "s2");
						if (index != null) {
							if ((TextUtils.isDigitsOnly(index)) && (index.length() != 0)) {
								user.setIndex(Integer.valueOf(index));
							} else {
								user.setIndex(Integer.MAX_VALUE);
							}
						}
					}
					createProviderOperation(user, type);
				}
				break;
			case XmlPullParser.END_TAG:
				String tag2 = xmlPullParser.getName();
				if (tag2.equalsIgnoreCase("o")) {
					stack.pop();
				} else if (tag2.equalsIgnoreCase("u")) {
					// At the u end tag the innermost open o becomes the relation's parent and the
					// user from the last u start tag becomes the child; a u outside any o gives no
					// relation.
					BAOrganize peek = stack.peek();
					if (peek != null) {
						BARelation relation = new BARelation();
						relation.setParentID(peek.getID());
						relation.setSsid(BAIMClient.getInstance().getLoginInfo().getSSID());
						relation.setType("1");
						if (user != null) {
							relation.setChildID(user.getID());
							relation.setIndex(user.getIndex());
						}
						createProviderOperation(relation, type);
					}
				}
				break;
			default:
				break;
			}
			eventType = xmlPullParser.next();
		}
		stack.clear();
	}

	/**
	 * 组织-处理器
	 */
	private void createProviderOperation(BAOrganize org, int type) {
		// ao adds an _id/PARENTID/NAME/ITEMINDEX row to orgValues; uo queues an update matched on
		// _id; do queues deletes of the organization and of the type "1" relations whose PARENTID
		// is that organization. The ui and ro sections do nothing here.
		switch (type) {
		case TYPE_AO:
			ContentValues values = new ContentValues();
			values.put("_id", org.getID());
			values.put("PARENTID", org.getParentID());
			values.put("NAME", org.getName());
			values.put("ITEMINDEX", org.getIndex());
			String[] selectionArgs = new String[] { org.getID() };
			orgValues.add(values);
			break;
		case TYPE_UO:
			values = new ContentValues();
			values.put("_id", org.getID());
			values.put("PARENTID", org.getParentID());
			values.put("NAME", org.getName());
			values.put("ITEMINDEX", org.getIndex());
			String selection = "_id=?";
			selectionArgs = new String[] { org.getID() };
			ContentProviderOperation op = ContentProviderOperation.newUpdate(BAProvider.Organize.CONTENT_URI)
					.withValues(values).withSelection(selection, selectionArgs).build();
			ops.add(op);
			break;
		case TYPE_DO:
			selection = "_id=?";
			selectionArgs = new String[] { org.getID() };
			op = ContentProviderOperation.newDelete(BAProvider.Organize.CONTENT_URI).withSelection(selection,
					selectionArgs).build();
			ops.add(op);
			selection = "TYPE=? and PARENTID=?";
			selectionArgs = new String[] { "1", org.getID() };
			op = ContentProviderOperation.newDelete(BAProvider.Relation.CONTENT_URI).withSelection(selection,
					selectionArgs).build();
			ops.add(op);
			break;
		}
	}

	/**
	 * 个人信息-处理器
	 */
	private void createProviderOperation(BAUser user, int type) {
		// ao adds an _id/NAME row to userValues and ro queues a delete by _id; every other section
		// is ignored.
		switch (type) {
		case TYPE_AO:
			ContentValues values = new ContentValues();
			values.put("_id", user.getID());
			values.put("NAME", user.getName());
			String selection = "_id=?";
			String[] selectionArgs = new String[] { user.getID() };
			userValues.add(values);
			break;
		case TYPE_RO:
			selection = "_id=?";
			selectionArgs = new String[] { user.getID() };
			ops.add(ContentProviderOperation.newDelete(BAProvider.User.CONTENT_URI).withSelection(selection,
					selectionArgs).build());
			break;
		}
	}

	/**
	 * 关系-处理器
	 */
	private void createProviderOperation(BARelation relation, int type) {
		// ao queues a delete of any relation with the same parent, type and user and adds the new
		// row, so applying ops before inserting relationValues leaves one row for that key. ro
		// only deletes. ui updates ITEMINDEX alone.
		switch (type) {
		case TYPE_AO:
			ContentValues values = new ContentValues();
			values.put("PARENTID", relation.getParentID());
			values.put("SAASID", relation.getSsid());
			values.put("TYPE", relation.getType());
			values.put("USERID", relation.getChildID());
			values.put("ITEMINDEX", relation.getIndex());
			values.put("ExtData", relation.getExtData());
			String selection = "PARENTID=? and TYPE=? and USERID=?";
			String[] selectionArgs = new String[] { relation.getParentID(), relation.getType(), relation.getChildID() };
			ops.add(ContentProviderOperation.newDelete(BAProvider.Relation.CONTENT_URI).withSelection(selection,
					selectionArgs).build());
			relationValues.add(values);
			break;
		case TYPE_RO:
			selection = "PARENTID=? and TYPE=? and USERID=?";
			selectionArgs = new String[] { relation.getParentID(), relation.getType(), relation.getChildID() };
			ops.add(ContentProviderOperation.newDelete(BAProvider.Relation.CONTENT_URI).withSelection(selection,
					selectionArgs).build());
			break;
		case TYPE_UI:
			values = new ContentValues();
			values.put("ITEMINDEX", relation.getIndex());
			selection = "PARENTID=? and TYPE=? and USERID=?";
			selectionArgs = new String[] { relation.getParentID(), relation.getType(), relation.getChildID() };
			ops.add(ContentProviderOperation.newUpdate(BAProvider.Relation.CONTENT_URI).withSelection(selection,
					selectionArgs).withValues(values).build());
			break;
		}
	}

}
