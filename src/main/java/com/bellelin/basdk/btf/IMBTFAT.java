package com.bellelin.basdk.btf;

import com.bellelin.basdk.utilites.BAStringUtil;

/**
 * Mention (@name) fragment; kept decoded in memory and escaped on output.
 */
public class IMBTFAT extends IMBTFItem {
	private String content;

	public IMBTFAT(String text) {
		this.content = BAStringUtil.DecodeXmlString(text);
	}

	@Override
	public String toBTFXml() {
		return "<at>" + BAStringUtil.EncodeXmlString(content) + "</at>";
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
