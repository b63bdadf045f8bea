/*
 * Defines byte codes naming the module a sync message concerns, numbered 0 for unknown to 12 with
 * no gaps. They are identifiers compared by equality, not bit flags, and all fit well within a
 * signed byte.
 */
package renmelio.core.confcontrol.confcotrlmacro;

public class ITBSync {

	
	public static final byte SYNC_MODULETYPE_UNKOWN       = 0;												//未知
	public static final byte SYNC_MODULETYPE_MAINFRAME       = 1;
	public static final byte SYNC_MODULETYPE_WB       = 2;
	public static final byte SYNC_MODULETYPE_AS       = 3;
	public static final byte SYNC_MODULETYPE_DS       = 4;
	public static final byte SYNC_MODULETYPE_MEDIASHARE       = 5;
	public static final byte SYNC_MODULETYPE_FILETRANS       = 6;
	public static final byte SYNC_MODULETYPE_VOTE       = 7;
	public static final byte SYNC_MODULETYPE_QA       = 8;
	public static final byte SYNC_MODULETYPE_SURVEILLANCE       = 9;
	public static final byte SYNC_MODULETYPE_VIDEO = 10;
	public static final byte SYNC_MODULETYPE_HOMEPAGE = 11;
	public static final byte SYNC_MODULETYPE_VIDEO_SCANNER = 12;
}
