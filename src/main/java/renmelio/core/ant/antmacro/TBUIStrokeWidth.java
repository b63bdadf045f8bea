/*
 * Codes 1 and 2 select the 44 and 104 pen widths.
 */
package renmelio.core.ant.antmacro;

public class TBUIStrokeWidth {
	public final static int STROKE_WIDTH_44 = 0x01;
	public final static int STROKE_WIDTH_104 = 0x02;
}
