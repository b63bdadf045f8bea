/*
 * Holds one plain text segment, stored XML-decoded and written back XML-encoded inside a Text
 * element; the setter stores its argument without decoding.
 */
package com.bellelin.basdk.btf;

import com.bellelin.basdk.utilites.BAStringUtil;

public class IMBTFText extends IMBTFItem {
	
	private String content;
	
	public IMBTFText(String text) {
		this.content = BAStringUtil.DecodeXmlString(text);
	}

	/**
	 * 得到xml格式的文本数据
	 */
	@Override
	public String toBTFXml() {
		String strXML="<Text>"+BAStringUtil.EncodeXmlString(this.content)+"</Text>";
		return strXML;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
