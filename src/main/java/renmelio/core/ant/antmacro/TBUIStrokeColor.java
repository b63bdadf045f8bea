/*
 * Pen colour codes 1 to 5; these are identifiers, not ARGB colour values.
 */
package renmelio.core.ant.antmacro;

public class TBUIStrokeColor {
	/*画笔颜色*/
	public final static int STROKE_COLOR_RED = 0x01;
	public final static int STROKE_COLOR_BLUE = 0x02;
	public final static int STROKE_COLOR_BLACK = 0x03;
	public final static int STROKE_COLOR_YELLOW = 0x04;
	public final static int STROKE_COLOR_GREEN = 0x05;
}
