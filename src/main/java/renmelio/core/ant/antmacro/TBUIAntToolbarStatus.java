/*
 * Toolbar status flags, each a single bit, grouped in opposite pairs: show and hide, pull and
 * push, enable and disable.
 */
package renmelio.core.ant.antmacro;

public class TBUIAntToolbarStatus {
	public final static int ANT_TOOLBAR_STATUS_SHOW = 0x0001; //显示
	public final static int ANT_TOOLBAR_STATUS_HIDE = 0x0002; //隐藏
	public final static int ANT_TOOLBAR_STATUS_PULL 	= 0x0004; //拉回
	public final static int ANT_TOOLBAR_STATUS_PUSH		= 0x0008; //推出
	public final static int ANT_TOOLBAR_STATUS_ENABLE	= 0x0010; //使能
	public final static int ANT_TOOLBAR_STATUS_DISABLE 	= 0x0020; //不使能
}
