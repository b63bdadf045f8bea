package com.bellelin.basdk.interfaces;

import com.bellelin.basdk.cmd.response.BAResponseAORF;
import com.bellelin.basdk.cmd.response.BAResponseAUR;
import com.bellelin.basdk.cmd.response.BAResponseCGR;
import com.bellelin.basdk.cmd.response.BAResponseDF;
import com.bellelin.basdk.cmd.response.BAResponseDLG;
import com.bellelin.basdk.cmd.response.BAResponseGUL;
import com.bellelin.basdk.cmd.response.BAResponseIF;
import com.bellelin.basdk.cmd.response.BAResponseMVU;
import com.bellelin.basdk.cmd.response.BAResponseNF_NIVR;
import com.bellelin.basdk.cmd.response.BAResponseNF_NIVU;
import com.bellelin.basdk.cmd.response.BAResponseNF_NREM;
import com.bellelin.basdk.cmd.response.BAResponseNF_PIVR;
import com.bellelin.basdk.cmd.response.BAResponseNF_PIVU;
import com.bellelin.basdk.cmd.response.BAResponseNF_REM;
import com.bellelin.basdk.cmd.response.BAResponseNF_RIG;
import com.bellelin.basdk.cmd.response.BAResponseRMU;
import com.bellelin.basdk.cmd.response.BAResponseRNG;

/**
 * Friend and friend-grouping callbacks. Invitation flows come in pairs: a reply to the requester
 * and a notice to the other side, and whether the other side needs verification picks which NF_
 * variant arrives.
 */
public interface BIFriend {


    /*------------------------------------------以下是分组相关-----------------------------------------------------------*/
    /**
     * 邀请好友，应答
     *
     * @param response 应答实体
     */
    void onInviteFriend(BAResponseIF response);

    /**
     * 邀请好友，通知
     *
     * @param response 应答实体
     */
    void onInviteFriendNotice(BAResponseNF_NIVU response);

    /**
     * 对方同意不需要验证，本人应答
     *
     * @param response 应答实体
     */
    void onInViteFriendNREM(BAResponseNF_NREM response);

    /**
     * 对方同意不需要验证，通知
     *
     * @param response 应答实体
     */
    void onInviteFriendNIVR(BAResponseNF_NIVR response);

    /**
     * 对方邀请需要验证，应答
     *
     * @param response 应答实体
     */
    void onInviteFriendPIVR(BAResponseNF_PIVR response);

    /**
     * 对方邀请需要验证，通知
     *
     * @param response 应答实体
     */
    void onInviteFriendMDNotice(BAResponseNF_PIVU response);

    /**
     * 同意或拒绝别人邀请，应答
     *
     * @param response 应答实体
     */
    void onInviteFriendREM(BAResponseNF_REM response);

    /**
     * 同意或拒绝别人邀请，通知
     *
     * @param response 应答实体
     */
    void onAllowOrRefuseInvite(BAResponseAORF response);

    /**
     * 创建分组，应答
     *
     * @param response 应答实体
     */
    void onCreateFriendGrouping(BAResponseCGR response);

    /**
     * 删除分组，通知
     *
     * @param response 应答实体
     */
    void onDeleteFriendGroupingRIG(BAResponseNF_RIG response);

    /**
     * 删除分组，本人应答
     *
     * @param response 应答实体
     */
    void onDeleteFriendGrouping(BAResponseDLG response);

    /**
     * 重命名好友分组，应答
     *
     * @param response 应答实体
     */
    void onRenameFriendGrouping(BAResponseRNG response);

    /**
     * 删除好友，本人应答
     *
     * @param response 应答实体
     */
    void onDeleteFriend(BAResponseDF response);

    /*------------------------------------------以下是人员相关-----------------------------------------------------------*/

    /**
     * 获取所有好友$分组信息，应答
     *
     * @param response 应答实体
     */
    void onGetAllFriends(BAResponseGUL response);

    /**
     * 移动好友到其它分组，应答
     *
     * @param response 应答实体
     */
    void onMoveFriendToOtherGrouping(BAResponseMVU response);

    /**
     * 添加好友到分组，应答
     *
     * @param response 应答实体
     */
    void onAddFriendToGrouping(BAResponseAUR response);

    /**
     * 从分组中删除好友，应答
     *
     * @param response 应答实体
     */
    void onDeleteFriendFromGrouping(BAResponseRMU response);
}
