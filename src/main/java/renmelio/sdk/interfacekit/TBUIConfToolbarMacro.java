package renmelio.sdk.interfacekit;

/**
 * UIMODULE 里toolbar的menuItem定义
 * 用于函数
 * List<TBMenuItem>  createItems(int flags);
 */
public class TBUIConfToolbarMacro {
	/**
	 * These are bit flags, so they can be combined with OR; for example audio|video|handup gives
	 * 7.
	 */
	public static final int menuitem_audio = 1;     // audio
	public static final int menuitem_video = 2;     // video
	public static final int menuitem_handup = 4;        // 举手
	public static final int menuitem_newwhiteboard = 8;     // new white board
	public static final int menuitem_sharepic = 16;   // share picture
	public static final int menuitem_browsedocs = 32;   // browse docs
}
