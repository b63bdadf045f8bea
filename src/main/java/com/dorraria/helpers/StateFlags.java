package com.dorraria.helpers;

/**
 * 会议状态标识类.
 */
public class StateFlags {

    /**
     * Bit 0x01 means active, 0x02 paused, 0x04 to 0x20 are mode bits, and 0x200 is locked.
     */
    private int flags = 0; // 标志组.

    ////////////////////////////////////////////////////////////////////////
    // <b>接口方法</b>

    /**
     * 返回状态基础编码.
     * @return  状态编码.
     */
    public int getStateCode() {
        return computeStateCode(false);
    }

    /**
     * 计算状态基础编码.
     * @param bPresenting  选择备选编码的标志.
     * @return  状态编码.
     */
    public int computeStateCode(boolean bPresenting) {
        // When any mode bit is set, a separate code table is used; bPresenting picks the
        // alternative code only in the unlocked active branches.
        if (0 != getModeFlags()) { // 存在细化标识.
            if (isPausedOnly())
                return (8);
            else if (isActiveOnly())
                return (isLocked()? 7 :
                        (bPresenting? 17: 9));
            else if (isIdle())
                return (3);
            else
                return (isLocked()? 1 : (bPresenting? 18 : 10));
        }
        else if (isActiveAndPaused())
            return (isLocked()? 4 : (bPresenting? 20 : 11));
        else if (isActiveOnly())
            return (isLocked()? 5 :
                    (bPresenting? 19 : 16));
        else if (isPausedOnly())
            return (6);
        else
            return (2);
    }

    /**
     * 设置标识，使用掩码控制修改的位.
     * @param f  标识值.
     * @param mask  位掩码.
     */
    public void setFlagsMasked(int f, int mask) {
        // Clears the masked bits, then ORs in f; bits in f outside the mask are also set.
        flags = ((flags & ~mask) | f);
    }

    /**
     * 设置标识.
     * <p>
     * 使用的掩码是 (~f & 0x3c).
     *
     * @param f  标识值.
     */
    public void setFlags(int f) {
        setFlagsMasked(f, ~(f) & 0x3c);
    }

    /**
     * 获取细化标识.
     * <p>
     * 细化标识由位 0x04, 0x08, 0x10, 0x20 组成.
     *
     * @return  细化标识标识.
     */
    public int getModeFlags() {
        int g = 0;
        if ((flags & 0x08) != 0) g |= 0x08;
        if ((flags & 0x10) != 0) g |= 0x10;
        if ((flags & 0x04) != 0) g |= 0x04;
        if ((flags & 0x20) != 0) g |= 0x20;

        return (g);
    }

    /**
     * 判断活动标识是否存在.
     * @return  存在标识则返回 true，否则返回 false.
     */
    public boolean isActive()    { return ((flags & 0x01) != 0); }

    /**
     * 判断暂停标识是否存在.
     * @return  存在标识则返回 true，否则返回 false.
     */
    public boolean isPaused()    { return ((flags & 0x02) != 0); }

    /**
     * 判断只有活动标识且无暂停标识.
     * @return  无暂停标识则返回 true，否则返回 false.
     */
    public boolean isActiveOnly() { return (isActive() && !isPaused()); }

    /**
     * 判断只有暂停标识且无活动标识.
     * @return  无活动标识则返回 true，否则返回 false.
     */
    public boolean isPausedOnly()  { return (!isActive() && isPaused()); }

    /**
     * 判断同时有活动和暂停标识.
     * @return  存在活动和暂停标识则返回 true，否则返回 false.
     */
    public boolean isActiveAndPaused() { return (isActive() && isPaused()); }

    /**
     * 判断活动或暂停标识存在其中之一.
     * @return  存在活动或暂停标识则返回 true，否则返回 false.
     */
    public boolean isActiveOrPaused() { return (isActive() || isPaused()); }

    /**
     * 判断活动和暂停标识是否都不存在.
     * @return  活动和暂停标识都为0则返回 true，否则返回 false.
     */
    public boolean isIdle() { return !isActiveOrPaused(); }

    /**
     * 判断是否锁定标识.
     * @return  锁定则返回 true，否则返回 false.
     */
    public boolean isLocked() {
        return ((flags & 0x200) != 0);
    }
}
