/*
 * Aggregates every listener interface so one object receives all service callbacks.
 */
package com.bellelin.basdk.interfaces;

/**
 * Service接口集合
 */
public interface BIServiceListener extends BILoginListener, BIMsgListener, BIOrganization, BIGroup,
        BIGMsgListener, BISelfData, BIUserStatusChanged, BIGroupOperateNte, BIFriend, BIRevokeMsg  {

    /**
     * Redeclaring the inherited method leaves the contract unchanged.
     */
    @Override
    void onLostConnection();
}
