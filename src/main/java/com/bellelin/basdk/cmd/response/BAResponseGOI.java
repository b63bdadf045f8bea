/*
 * Builds one BAOrganize from a single-organization response. Positional params give the ID, name
 * and index, and the named props ssid and OrgPath give the ssid and parent ID.
 */
package com.bellelin.basdk.cmd.response;

import com.bellelin.basdk.data.BAOrganize;

/**
 * Name:获取单个组织信息<br>
 * 
 */
public class BAResponseGOI extends ABSResponse {
    public static final String TAG = BAResponseGOI.class.getSimpleName();
    private static final String ssid = "ssid";
    private static final String OrgPath = "OrgPath";
    private BAOrganize org;

    public BAResponseGOI(BAResponse request) {
        super(request);
    }

    @Override
    protected void transResponse(BAResponse res) {
        // The organization is built only when isCorrect() is true; otherwise getOrg
        // returns null.
        if (this.isCorrect()) {
            org = new BAOrganize();
            org.setID(res.getParam(0));
            org.setName(res.getParam(1));
            // Param 2 must be an integer string, or Integer.valueOf throws NumberFormatException
            // out of transResponse.
            org.setIndex(Integer.valueOf(res.getParam(2)));
            org.setSsid(res.getProp(ssid));
            // The OrgPath prop is stored as the parent ID as is, without being split.
            org.setParentID(res.getProp(OrgPath));
        }
    }

    public BAOrganize getOrg() {
        return org;
    }
}
