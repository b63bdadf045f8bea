/*
 * Short codes choosing the document browser's list view or page view.
 */
package renmelio.core.struct;

public class EnumDocBrowserMacro {
    /** 显示文档列表视图 */
	public static final short	EnumDocBrowserMacro_docsView = 0;
	/** 显示文档浏览页面视图 */
	public static final short	EnumDocBrowserMacro_pagesView = 1;
}
