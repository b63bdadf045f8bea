package com.bellelin.basdk.btf;

import com.bellelin.basdk.utilites.BAStringUtil;

/**
 * Application card fragment: &lt;app code="..."&gt; with title, desc, icon, url and ext.
 */
public class IMBTFApp extends IMBTFItem {
	private String code;
	private String title;
	private String desc;
	private String icon;
	private String url;
	private String ext;

	@Override
	public String toBTFXml() {
		return "<app code=\"" + BAStringUtil.EncodeXmlString(code) + "\"><title>" + BAStringUtil.EncodeXmlString(title)
				+ "</title><desc>" + BAStringUtil.EncodeXmlString(desc) + "</desc><icon>" + BAStringUtil.EncodeXmlString(icon)
				+ "</icon><url>" + BAStringUtil.EncodeXmlString(url) + "</url><ext>" + BAStringUtil.EncodeXmlString(ext) + "</ext></app>";
	}

	/**
	 * The card as BTF text, kept with the attachment so the card can be shown again.
	 */
	public String getContent() {
		return "<BTF>" + toBTFXml() + "</BTF>";
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}
}
