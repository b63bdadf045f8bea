/*
 * Toolbar item bit flags; each is a distinct power of two, so they can be ORed into one mask that
 * AntToolbarItemConfig tests with AND.
 */
package renmelio.core.ant.antmacro;

public class TBUIAntToolbarMacro {
	public final static int  item_flag_pen = 0x0001;
	public final static int  item_flag_rubber = 0x0002;
	public final static int  item_flag_penset = 0x0004;
	public final static int  item_flag_arrow = 0x0008;
	public final static int  item_flag_clearscreen = 0x0010;
	public final static int  item_flag_browsedocs = 0x0020;
}
