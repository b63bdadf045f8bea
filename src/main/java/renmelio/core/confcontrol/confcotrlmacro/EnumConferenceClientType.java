/*
 * Lists short codes for the kind of client taking part in a conference, numbered one by one from 0
 * for unknown to 9. Each code is a single value to compare with ==, not a bit to combine.
 */
package renmelio.core.confcontrol.confcotrlmacro;

/// ConferenceClientType enum
public class EnumConferenceClientType {




	public static final short TBCCT_UNKOWN      = 0;//未知
	public static final short TBCCT_WINDOWS     = 1;//windows端
	public static final short TBCCT_LINUX       = 2;//linux端
	public static final short TBCCT_ANDROID     = 3;//android默认端
	public static final short TBCCT_IOS         = 4;//苹果默认端
	public static final short TBCCT_PSTN        = 5;//PSTN用户端
	public static final short TBCCT_H323TERMINAL= 6;//H323客户端
	public static final short TBCCT_SIPTERMINAL = 7;//第三方SIP终端
	public static final short TBCCT_STB         = 8;//机顶盒
	public static final short TBCCT_FLASH          = 9;//flash端
;

	
}
