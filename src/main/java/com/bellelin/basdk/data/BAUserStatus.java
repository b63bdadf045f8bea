/*
 * Holds one user's PC and mobile online states and combines them into a single display status.
 */
package com.bellelin.basdk.data;

/**
 * 用户状态。当用户登录PC与移动端时，其状态最好显示为“在线”。
 * <p>
 * 此对象存储该用户的移动端与PC端的在线状态信息。
 *
 */
public class BAUserStatus {

    private String userID;
    /**
     * -1 means no status has been received for this side yet.
     */
    private int pcStatus = -1;
    private int mobileStatus = -1;


    /**
     * Any positive mobile status shows as 1 (online); otherwise the PC value is returned, with -1
     * mapped to 0. For example, mobile 0 and PC 2 gives 2, and mobile -1 and PC -1 gives 0.
     */
    public int getStatus() {
        if (mobileStatus > 0) {
            return 1;// 只要有移动端在线，就显示为在线
        }
        return pcStatus == -1 ? 0 : pcStatus;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public int getPcStatus() {
        return pcStatus;
    }

    public void setPcStatus(int pcStatus) {
        this.pcStatus = pcStatus;
    }

    public int getMobileStatus() {
        return mobileStatus;
    }

    public void setMobileStatus(int mobileStatus) {
        this.mobileStatus = mobileStatus;
    }

}
