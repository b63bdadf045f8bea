package com.bellelin.basdk.btf;

import com.bellelin.basdk.utilites.BAStringUtil;

/**
 * Location fragment (the location text of a location message); kept decoded in memory and escaped on output.
 */
public class IMBTFLoc extends IMBTFItem {
	private String content;

	public IMBTFLoc(String text) {
		this.content = BAStringUtil.DecodeXmlString(text);
	}

	@Override
	public String toBTFXml() {
		return "<Location>" + BAStringUtil.EncodeXmlString(content) + "</Location>";
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
