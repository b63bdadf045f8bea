/*
 * Parses a BTF message body into an ordered list of content items and writes that list back as a
 * BTF element wrapping each item's own markup. The String constructor runs a pull parser over the
 * text. It turns File, Text, at, sharp, Location and custom_data elements into item objects in
 * document order. It builds an app item from app, title, desc, icon, url and ext elements and
 * appends it only when ext arrives. Parse errors are printed, and items added before the failure
 * stay in the list.
 */
package com.bellelin.basdk.btf;

import java.io.IOException;
import java.io.StringReader;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 消息富文本解析、存储、处理管理类
 * 这个类里管理了多条信息，包括文本富文本应用等。
 */
public class IMBTFManager extends IMBTFItem {
	/**
	 * Items in the order they were parsed or added; toBTFXml emits them in this same order.
	 */
	private List<IMBTFItem> itemList;
	
	public IMBTFManager() {
		itemList = new LinkedList<IMBTFItem>();
	}
	
	public List<IMBTFItem> getItemList() {
        return itemList;
    }
	public IMBTFManager(String content){
		itemList = new LinkedList<IMBTFItem>();
		try {
			fromBTFXml(content);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 依次添加一项
	 * 
	 * @param item
	 */
	public void addItem(IMBTFItem item) {
		itemList.add(item);
	}

	@Override
	public String toBTFXml() {
		// An empty list yields <BTF></BTF>.
		String strXml = "<BTF>";
		for(IMBTFItem item : itemList){
			strXml +=item.toBTFXml();
		}
		strXml +="</BTF>";
		return strXml;
	}

	// 解析Body里的内容
	private boolean fromBTFXml(String xml) throws XmlPullParserException, IOException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(new StringReader(xml));
		// Each loop pass handles one event and then advances with next() until END_DOCUMENT is
		// reached.
		int eventType = parser.getEventType();
		// The app item being assembled across its child tags, shared by the title, desc, icon, url
		// and ext branches.
		IMBTFApp app = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;

			case XmlPullParser.START_TAG:
				String tagName = parser.getName();
				if (tagName.equalsIgnoreCase("File")) {
					// Attributes are read by position, so the File element must list name, size,
					// fshost and type in that order, which is how the file item's toBTFXml writes
					// them.
					String name = parser.getAttributeValue(0);
					String size = parser.getAttributeValue(1);
					String fsHost = parser.getAttributeValue(2);
					String type= parser.getAttributeValue(3);
					// nextText leaves the parser on the File end tag, so the loop's next()
					// continues after the element.
					String fileInfos = parser.nextText();
					// Size goes through Long.valueOf, matching the long field.
					IMBTFFile file=new IMBTFFile(name,Long.valueOf(size),Integer.valueOf(type),fileInfos,fsHost);
					itemList.add(file);
				}
				else if (tagName.equalsIgnoreCase("Text")) {
					try {
						// If reading the content as plain text throws (nextText fails when the
						// element holds a child tag), the Text element is treated as the start of
						// an app item using its code attribute.
						IMBTFText text = new IMBTFText(parser.nextText());
						itemList.add(text);
					} catch (Exception e) {
						app = new IMBTFApp();
						app.setCode(parser.getAttributeValue("", "code"));
						parser.next();
					}
				}else if(tagName.equalsIgnoreCase("at")){
					IMBTFAT at=new IMBTFAT(parser.nextText());
					itemList.add(at);
				}else if(tagName.equalsIgnoreCase("sharp")){
					IMBTFSharp sharp=new IMBTFSharp(parser.nextText());
					itemList.add(sharp);
				}else if(tagName.equalsIgnoreCase("Location")){
					IMBTFLoc loc=new IMBTFLoc(parser.nextText());
					itemList.add(loc);
				}else if(tagName.equalsIgnoreCase("custom_data")){
					// Passes the whole body string, not just this element, to the custom item.
					IMBTFCustom cus =new IMBTFCustom(xml);
					itemList.add(cus);
				}else if (tagName.equalsIgnoreCase("app")) {
					// Starts a new app item; a later app tag or Text fallback replaces it.
					app = new IMBTFApp();
					app.setCode(parser.getAttributeValue("", "code"));
				} else if (tagName.equalsIgnoreCase("title")) {
					// Child values are ignored until an app element has been seen.
					if (null != app)
						app.setTitle(parser.nextText());
				} else if (tagName.equalsIgnoreCase("desc")) {
					if (null != app)
						app.setDesc(parser.nextText());
				} else if (tagName.equalsIgnoreCase("icon")) {
					if (null != app)
						app.setIcon(parser.nextText());
				} else if (tagName.equalsIgnoreCase("url")) {
					if (null != app)
						app.setUrl(parser.nextText());
				} else if (tagName.equalsIgnoreCase("ext")) {
					// ext completes the app item, and this is the only place it is appended, so an
					// app without ext is never added.
					if (null != app){
						app.setExt(parser.nextText());
						itemList.add(app);
					}
						
				}
				break;

			default:
				break;
			}
			eventType = parser.next();
		}
		// The result is always false, and the constructor does not use it.
		return false;
	}

}
