package com.bellelin.basdk.interfaces;

import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BARelation;

import java.util.List;

/**
 * 加入/退出群消息接口
 */
public interface BIGroupOperateNte {

    /**
     * 加入群组，收到群的基础信息时候的通知
     *
     * @param group
     */
    void onJoinGroup(BAGroup group);

    /**
     * 群成员发生更新时通知
     *
     * @param groupId
     * @param adds
     * @param removes
     */
    void onAddMembers(String groupId, List<String> adds, List<String> removes);

    /**
     * 群成员被移除时通知
     *
     * @param groupId
     * @param removes
     */
    void onRemoveMembers(String groupId, List<String> removes);

    /**
     * 收到群组公告消息的时候调用
     *
     * @param relation
     */
    void onReceiveGroupNotice(BARelation relation);

    /**
     * 群组管理权限变化时调用
     *
     * @param groupId
     * @param ids
     * @param isAdd   TRUE 增加， FALSE 删除
     */
    void onChangeManagers(String groupId, List<String> ids, boolean isAdd);

    /**
     * 群主变化时调用
     *
     * @param ownid
     * @param oldid
     * @param newid
     */
    void onChangeOwner(String ownid, String oldid, String newid);

    /**
     * 群信息发生变化时调用
     *
     * @param group
     */
    void onUpdateGroup(BAGroup group);

    /**
     * 退出群组通知
     *
     * @param groupid
     */
    void onExitGroup(String groupid);
}
