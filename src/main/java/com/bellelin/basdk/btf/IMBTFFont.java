/*
 * Holds font settings (name, size, colour, flags) and writes them as one self-closing Font element
 * of the BTF markup. The no-argument constructor fills in 宋体, size 12, colour 0 and flags 1; the
 * other constructor takes all four values as given.
 */
package com.bellelin.basdk.btf;

import java.util.Locale;

@Deprecated
public class IMBTFFont extends IMBTFItem {

	private String fontName;  
	private int fontColor;
	private int fontSize;
	private int fontFlags;

	public IMBTFFont() {
		this.fontName =  "宋体";
		this.fontColor = 0;
		this.fontSize = 12;
		this.fontFlags = 1;
	}
	
	public IMBTFFont(String strName,int size,int color,int flag) {
		this.fontName=strName;
		this.fontColor=color;
		this.fontSize=size;
		this.fontFlags=flag;
	}

	/**
	 * 得到xml格式的文本数据
	 */
	@Override
	public String toBTFXml() {
		String strXml = "<Font name=\"" + fontName;
		// Formats the three integers into the rest of the tag, e.g. size 12, colour 0, flags 1
		// gives size="12" clr="0" flags="1" />, appended after the name.
		String strTmp = String.format(Locale.getDefault(), "\" size=\"%d\" clr=\"%d\" flags=\"%d\" />", fontSize,
				fontColor, fontFlags);
		strXml += strTmp;
		return strXml;
	}

	public String getFontName() {
		return fontName;
	}


	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public int getFontColor() {
		return fontColor;
	}

	public void setFontColor(int fontColor) {
		this.fontColor = fontColor;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public int getFontFlags() {
		return fontFlags;
	}

	public void setFontFlags(int fontFlags) {
		this.fontFlags = fontFlags;
	}

}
