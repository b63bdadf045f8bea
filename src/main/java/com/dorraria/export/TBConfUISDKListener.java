package com.dorraria.export;

import android.content.Context;

import com.tb.conf.api.struct.CTBUserEx;

/**
 *
 * ClassName: TBConfUISDK 数据的回掉
 */
public interface TBConfUISDKListener {

    /**
     * 会议创建回调
     *
     * @param lMeetingID     Profile 会议索引
     * @param szMeetingID    会议号码
     * @param szMeetingTopic 会议主题
     *                       return true  停止执行上层之后的回掉
     *                       return false 继续执行上层之后的回调
     */
    public boolean TbConfKit_OnMeetingCreated(Context context, long lMeetingID, String szMeetingID,
                                              String szMeetingTopic);

    /**
     * 会议加入的回调
     *
     * @param lMeetingID  会议索引
     * @param szMeetingID 会议号码
     * @param bSelf       是否自己加入
     *                    return true  停止执行上层之后的回掉
     *                    return false 继续执行上层之后的回调
     */
    public boolean TbConfKit_OnMeetingJoined(Context context, long lMeetingID, String szMeetingID, boolean bSelf);

    /**
     * 用户加入会议的回调
     *
     * @param user 加入参数者
     *             return true  停止执行上层之后的回掉
     *             return false 继续执行上层之后的回调
     */
    public boolean TbConfKit_OnUserJoined(Context context, CTBUserEx user);

    /**
     * 用户信息更新的回调
     *
     * @param user 相关用户所有的信息
     *             return true  停止执行上层之后的回掉
     *             return false 继续执行上层之后的回调
     */
    public boolean TbConfKit_OnUserUpdate(Context context, CTBUserEx user);

    /**
     * 用户离开的回调
     *
     * @param user 相关用户的信息
     *             return true  停止执行上层之后的回掉
     *             return false 继续执行上层之后的回调
     */
    public boolean TbConfKit_OnUserLeft(Context context, CTBUserEx user);

    /**
     * 会议离开的回调
     *
     * @param lMeetingID  会议索引
     * @param szMeetingID 会议号码
     * @param bSelf       是否自己离开
     *                    return true  停止执行上层之后的回掉
     *                    return false 继续执行上层之后的回调
     */
    public boolean TbConfKit_OnMeetingLeft(Context context, long lMeetingID, String szMeetingID, boolean bSelf);

    /**
     * called when the third-party invited view has been shown
     */
    public boolean TbConfKit_On3rdInvitedViewShowed();
}
