/*
 * Declares the one serialisation method that every BTF content item implements.
 */
package com.bellelin.basdk.btf;

/**
 * 消息中单个功能解析的基类
 */
public abstract class IMBTFItem {
	public abstract String toBTFXml();
}
