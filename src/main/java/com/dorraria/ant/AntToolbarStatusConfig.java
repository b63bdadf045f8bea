/*
 * Decodes the toolbar status integer sent to the annotation listener. Each method tests one bit
 * and several may be set together; for example 0x15 means show, pull and enable.
 */
package com.dorraria.ant;

public class AntToolbarStatusConfig
{

	/**
	 * 显示画笔栏
	 */
	public static boolean isNeedShow(int antToolbarStatus)
	{
		return (antToolbarStatus & 1) != 0;
	}

	/**
	 * 隐藏画笔栏
	 */
	public static boolean isNeedHide(int antToolbarStatus)
	{
		return (antToolbarStatus & 2) != 0;
	}
	
	/**
	 * 需要开启画笔栏
	 */
	public static boolean isNeedPull(int antToolbarStatus)
	{
		return (antToolbarStatus & 4) != 0;
	}
	
	/**
	 * 需要关闭画笔栏
	 */
	public static boolean isNeedPush(int antToolbarStatus)
	{
		return (antToolbarStatus & 8) != 0;
	}
	
	/**
	 * 开启画笔工具
	 */
	public static boolean isEnable(int antToolbarStatus)
	{
		// 0x10 and 0x20 are the fifth and sixth bits, after the four panel bits 1, 2, 4 and 8.
		return (antToolbarStatus & 0x10) != 0;
	}
	
	/**
	 * 关闭画笔工具
	 */
	public static boolean isDisable(int antToolbarStatus)
	{
		return (antToolbarStatus & 0x20) != 0;
	}
}
