/*
 * Short codes for why the document browser closed: unknown, a page was chosen, or the document has
 * no pages.
 */
package renmelio.core.struct;

public class EnumCloseBrowserReason {
    /**未知原因*/
    public static final short EnumCloseBrowserReason_unKnow = 0;
    /**正常选中文档某页*/
    public static final short EnumCloseBrowserReason_pageIsChoosed = 1;
    /**文档没有页面*/
    public static final short EnumCloseBrowserReason_hasNoPage = 2;
}
