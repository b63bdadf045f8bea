/*
 * Holds one sharp segment: the constructor decodes XML entities in the text, and toBTFXml
 * re-encodes the content inside a sharp element.
 */
package com.bellelin.basdk.btf;

import com.bellelin.basdk.utilites.BAStringUtil;

public class IMBTFSharp extends IMBTFItem{

	private String content;
	
	public IMBTFSharp(String text) {
		this.content = BAStringUtil.DecodeXmlString(text);
	}

	@Override
	public String toBTFXml() {
		String strXML="<sharp>"+BAStringUtil.EncodeXmlString(content)+"</sharp>";
		return strXML;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
