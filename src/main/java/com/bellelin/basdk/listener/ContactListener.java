/*
 * Callbacks for contact and organization replies, each given its parsed response: a single
 * organization, an organization list, user properties, the app list, and the end of the full
 * organization and all-groups syncs.
 */
package com.bellelin.basdk.listener;

import com.bellelin.basdk.protocol.response.AppListResponse;
import com.bellelin.basdk.protocol.response.ContactSyncResponse;
import com.bellelin.basdk.protocol.response.OrganizeListResponse;
import com.bellelin.basdk.protocol.response.OrganizeResponse;
import com.bellelin.basdk.protocol.response.PropertiesResponse;
import com.bellelin.basdk.protocol.response.UserListResponse;

public interface ContactListener {
    void onOrganize(OrganizeResponse response);

    void onOrganizeList(OrganizeListResponse response);

    void onFetchUserInfos(PropertiesResponse response);

    void onAppList(AppListResponse response);

    void onEntireOrgDone(ContactSyncResponse response);

    void onAllGroupsDone(UserListResponse response);
}
