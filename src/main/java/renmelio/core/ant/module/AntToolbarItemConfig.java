/*
 * Static checks that decode a toolbar item mask, each testing whether one TBUIAntToolbarMacro bit
 * is set.
 */
package renmelio.core.ant.module;

import renmelio.core.ant.antmacro.TBUIAntToolbarMacro;

public class AntToolbarItemConfig
{
    // 是否需要创建画笔
    public static boolean isNeedCreateItemPen(int nItemFlag)
    {
        // For mask 0x0005 (pen plus pen settings), 0x0005 & 0x0001 = 1, so this returns true,
        // while the rubber check sees 0x0005 & 0x0002 = 0 and returns false.
        return (nItemFlag & TBUIAntToolbarMacro.item_flag_pen)!=0;
    }
    
    // 是否需要创建画笔设置
    public static boolean isNeedCreateItemPenset(int nItemFlag)
    {
        return (nItemFlag & TBUIAntToolbarMacro.item_flag_penset)!=0;
    }
    
    // 是否需要创建橡皮
    public static boolean isNeedCreateItemRubber(int nItemFlag)
    {
        return (nItemFlag & TBUIAntToolbarMacro.item_flag_rubber)!=0;
    }
    
    // 是否需要创建箭头
    public static boolean isNeedCreateItemArrow(int nItemFlag)
    {
        return (nItemFlag & TBUIAntToolbarMacro.item_flag_arrow)!=0;
    }
    
    // 是否需要创建清屏
    public static boolean isNeedCreateItemClearScreen(int nItemFlag)
    {
        return (nItemFlag & TBUIAntToolbarMacro.item_flag_clearscreen)!=0;
    }
    
    // 是否需要创建文档浏览
    public static boolean isNeedCreateItemBrowseDocs(int nItemFlag)
    {
        return (nItemFlag & TBUIAntToolbarMacro.item_flag_browsedocs)!=0;
    }
}
