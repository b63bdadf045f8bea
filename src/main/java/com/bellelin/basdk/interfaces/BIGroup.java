/*
 * Callbacks for group operations, one per reply type, each receiving the parsed response entity
 * except onUpdatedGroupInfos, which gets only a group id. BIServiceListener extends this interface
 * together with the other listener interfaces, so a single service listener implementation
 * receives these alongside login, message and organization events. There is no return value:
 * handlers only observe results, and nothing here reports back whether a reply was handled.
 */
package com.bellelin.basdk.interfaces;

import com.bellelin.basdk.cmd.response.BAResponseGCT;
import com.bellelin.basdk.cmd.response.BAResponseGDT;
import com.bellelin.basdk.cmd.response.BAResponseGET;
import com.bellelin.basdk.cmd.response.BAResponseGGI;
import com.bellelin.basdk.cmd.response.BAResponseGGMF;
import com.bellelin.basdk.cmd.response.BAResponseGGN;
import com.bellelin.basdk.cmd.response.BAResponseGIU;
import com.bellelin.basdk.cmd.response.BAResponseGLT;
import com.bellelin.basdk.cmd.response.BAResponseGLU;
import com.bellelin.basdk.cmd.response.BAResponseGMF;
import com.bellelin.basdk.cmd.response.BAResponseGRU;
import com.bellelin.basdk.cmd.response.BAResponseGSM;
import com.bellelin.basdk.cmd.response.BAResponseGSMN;
import com.bellelin.basdk.cmd.response.BAResponseGSMNI;
import com.bellelin.basdk.cmd.response.BAResponseGSN;
import com.bellelin.basdk.cmd.response.BAResponseGUO;

public interface BIGroup {
    /**
     * 修改群主，应答
     *
     * @param response 应答实体
     */
    void onChangeOwner(BAResponseGUO response);
    /*---------------------------------------------------------------------------------adhoc相关join group用到的是onAddUsersToGroup*/

    /**
     * 创建固定群组
     *
     * @param response 应答实体
     */
    void onCreateGroup(BAResponseGCT response);

    /**
     * 退出固定群组
     *
     * @param response 应答实体
     */
    void onExitGroup(BAResponseGET response);

    /**
     * 向固定群组中添加成员
     *
     * @param response 应答实体
     */
    void onAddUsersToGroup(BAResponseGIU response);

    /**
     * 从固定群组中移除成员
     *
     * @param response 应答实体
     */
    void onRemoveUsersFromGroup(BAResponseGRU response);

    /**
     * 获取群组成员
     *
     * @param response 应答实体
     */
    void onGetGroupMembers(BAResponseGLU response);

    /**
     * 获取群的个人信息
     */
    void onGetGroupInfo(BAResponseGGI response);

    /**
     * 查询所有讨论组列表
     *
     * @param response 应答实体
     */
    void onGetAllGroups(BAResponseGLT response);

    /**
     * 修改固定成员昵称
     *
     * @param response 应答实体
     */
    void onSetGroupNickname(BAResponseGSMN response);

    /**
     * Overload of onSetGroupNickname for the GSMNI response type; Java picks the overload from the
     * argument's static type, so an implementation must supply both and each reply class reaches
     * only its own method.
     */
    void onSetGroupNickname(BAResponseGSMNI response);

    /**
     * 删除群组
     *
     * @param response
     */
    void onDeleteGroup(BAResponseGDT response);

    /**
     * 创建群组的时候获取群组信息
     *
     * @param gid
     */
    void onUpdatedGroupInfos(String gid);

    /**
     * Group rename reply, carried as a GMF response entity.
     */
    void onRenameGroup(BAResponseGMF response);

    /**
     * Reply carrying the group notice that was fetched.
     */
    void onGetGroupNotice(BAResponseGGN response);

    /**
     * Reply to setting the group notice, as a GSN entity.
     */
    void onSetGroupNotice(BAResponseGSN response);

    /**
     * 设置为管理员
     *
     * @param response 应答实体
     */
    void onSetGroupManager(BAResponseGSM response);

    /**
     * 获取群组屏蔽
     * @param response 应答
     */
    void onGetShield(BAResponseGGMF response);
}
