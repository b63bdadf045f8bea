package com.bellelin.basdk.interfaces;

import com.bellelin.basdk.cmd.response.BAResponseGOI;
import com.bellelin.basdk.cmd.response.BAResponseGOM;
import com.bellelin.basdk.cmd.response.BAResponseGUI;
import com.bellelin.basdk.cmd.response.BAResponseGetApp;
import com.bellelin.basdk.cmd.response.BAResponseNTE_GAO;
import com.bellelin.basdk.cmd.response.BAResponseNTE_GOUI;

/**
 * 组织结构相关接口的回调
 */
public interface BIOrganization {
    /**
     * 获取完整组织
     *
     * @param response 应答实体
     */
    void onGetEntireOrg(BAResponseNTE_GAO response);

    /**
     * 获取所有组织/用户
     *
     * @param response 应答实体
     */
    void onGetAllOrgUsers(BAResponseNTE_GOUI response);

    /**
     * 获取指定下属组织/用户
     *
     * @param response 应答实体
     */
    void onGetChildren(BAResponseGOM response);

    /**
     * 获取指定用户的（多)属信息
     *
     * @param response 应答实体
     */
    void onFetchUserInfos(BAResponseGUI response);

    /**
     * 获取指定ID的组织
     *
     * @param response 应答实体
     */
    void onGetOrgByID(BAResponseGOI response);

    /**
     * 获取品牌应用
     *
     * @param response 应答实体
     */
    void onGetAppList(BAResponseGetApp response);
}
