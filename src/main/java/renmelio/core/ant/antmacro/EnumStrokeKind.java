package renmelio.core.ant.antmacro;

/**
 * Stroke type codes; the values are compared with numbers coming from outside this class, so they
 * must not be renumbered.
 */
public class EnumStrokeKind {
	public final static int StrokeUnkown = 0;     //未知
	public final static int Strokestroke = 1;     //笔
	public final static int StrokeRect = 2;     //矩形
	public final static int StrokeLine = 3;     //线
	public final static int StrokeRubber = 4;     //橡皮擦
	public final static int StrokeText = 5;     //文字
	public final static int StrokeArrow = 6;     //箭头
	public final static int StrokeHilight = 7;     //荧光笔
	public final static int StrokeMetaFile = 8;     //图标注 (0x0008)
}
