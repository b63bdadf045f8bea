package com.bellelin.basdk.btf;

/**
 * Custom data fragment: holds the whole BTF document that carried the custom_data element.
 */
public class IMBTFCustom extends IMBTFItem {
	private String content;

	public IMBTFCustom(String xml) {
		this.content = xml;
	}

	@Override
	public String toBTFXml() {
		return content;
	}

	public String getContent() {
		return content;
	}
}
