package com.dorraria.helpers;

/**
 * 会议状态标识类.
 */
public class StateFlags {

    /**
     * Bit 0x01 means local video, 0x02 remote video, 0x04 to 0x20 are conference data bits, and
     * 0x200 shows the local video first.
     */
    private int flags = 0; // 标志组.

    ////////////////////////////////////////////////////////////////////////
    // <b>接口方法</b>

    /**
     * 根据调度数据和视频状态返回分屏类型.
     * @return  分屏类型.
     */
    public int getSplitMode() {
        return computeSplitMode(false);
    }

    /**
     * 计算分屏类型.
     * @param localVideo  选择备选类型的标志.
     * @return  分屏类型.
     */
    public int computeSplitMode(boolean localVideo) {
        // When any conference data bit is set, a separate code table is used; localVideo picks the
        // alternative code only in the local-video branches that do not show it first.
        if (0 != getConfDataFlags()) { // 存在调度数据.
            if (hasRemoteVideoOnly())
                return (8);
            else if (hasLocalVideoOnly())
                return (isLocalVideoFirst()? 7 :
                        (localVideo? 17: 9));
            else if (hasNoVideo())
                return (3);
            else
                return (isLocalVideoFirst()? 1 : (localVideo? 18 : 10));
        }
        else if (hasLocalAndRemoteVideo())
            return (isLocalVideoFirst()? 4 : (localVideo? 20 : 11));
        else if (hasLocalVideoOnly())
            return (isLocalVideoFirst()? 5 :
                    (localVideo? 19 : 16));
        else if (hasRemoteVideoOnly())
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
     * 获取调度数据标识.
     * <p>
     * 调度数据标识由位 0x04, 0x08, 0x10, 0x20 组成.
     *
     * @return  调度数据标识.
     */
    public int getConfDataFlags() {
        int g = 0;
        if ((flags & 0x08) != 0) g |= 0x08;
        if ((flags & 0x10) != 0) g |= 0x10;
        if ((flags & 0x04) != 0) g |= 0x04;
        if ((flags & 0x20) != 0) g |= 0x20;

        return (g);
    }

    /**
     * 是否有本地视频数据.
     * @return  存在标识则返回 true，否则返回 false.
     */
    public boolean hasLocalVideo()    { return ((flags & 0x01) != 0); }

    /**
     * 是否有远端视频数据.
     * @return  存在标识则返回 true，否则返回 false.
     */
    public boolean hasRemoteVideo()    { return ((flags & 0x02) != 0); }

    /**
     * 有本地视频，无远端视频.
     * @return  无远端视频则返回 true，否则返回 false.
     */
    public boolean hasLocalVideoOnly() { return (hasLocalVideo() && !hasRemoteVideo()); }

    /**
     * 无本地视频，有远端视频.
     * @return  无本地视频则返回 true，否则返回 false.
     */
    public boolean hasRemoteVideoOnly()  { return (!hasLocalVideo() && hasRemoteVideo()); }

    /**
     * 同时有本地视频和远端视频.
     * @return  两者都存在则返回 true，否则返回 false.
     */
    public boolean hasLocalAndRemoteVideo() { return (hasLocalVideo() && hasRemoteVideo()); }

    /**
     * 有本地视频或远端视频其中之一.
     * @return  存在其中之一则返回 true，否则返回 false.
     */
    public boolean hasLocalOrRemoteVideo() { return (hasLocalVideo() || hasRemoteVideo()); }

    /**
     * 本地视频和远端视频都没有.
     * @return  两者都为0则返回 true，否则返回 false.
     */
    public boolean hasNoVideo() { return !hasLocalOrRemoteVideo(); }

    /**
     * 是否优先显示本地视频.
     * @return  优先显示则返回 true，否则返回 false.
     */
    public boolean isLocalVideoFirst() {
        return ((flags & 0x200) != 0);
    }
}
