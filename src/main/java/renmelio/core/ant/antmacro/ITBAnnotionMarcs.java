/*
 * Shared annotation constants: whiteboard result codes, stroke update operation bytes, background
 * picture size, and pen and eraser widths.
 */
package renmelio.core.ant.antmacro;

public class ITBAnnotionMarcs {
	public final static int RESULT_S_ANT_WB_MAX_PAGENUMBER = 6;	//白板最大翻页数目
	public final static int RESULT_S_ANT_DOC_MAX = 7;		//白板最大文档数目
	

	/**
	 * These byte values tag whether a stroke update adds, changes or deletes a stroke.
	 */
	public final static byte UPDATE_STROKE_TYPE_ADD = 0x01;	//增加
	public final static byte UPDATE_STROKE_TYPE_MODIFY = 0x02;	//修改
	public final static byte UPDATE_STROKE_TYPE_DEL = 0x03;	//删除
	
	public final static short WB_BKG_WIDTH = 1920; // 背景图宽
	public final static short WB_BKG_HEIGHT = 1080; // 背景图高
	
	public final static short ANNOTATION_PEN_WIDTH_104 = 104;       //104画笔宽度
	public final static short ANNOTATION_PEN_WIDTH_44 = 44;       //44画笔宽度
	public final static short ANNOTATION_RUBBER_WIDTH_420 = 420;
}
