package com.bellelin.im.util;

import android.content.Context;

import com.bellelin.basdk.data.BAOrganize;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.config.AppConfig;

import java.util.List;

/**
 * Values of the logged-in user the OA forms need.
 */
public class ConstentModel {
    private ConstentModel() {
    }

    /** The id of the user's (first) department, "" when he belongs to none. */
    public static String getDepartmentId(Context context) {
        List<BAOrganize> orgs = DatabaseManager.getOrganizesByUser(context, AppConfig.getInstance().getUserId());
        return orgs == null || orgs.isEmpty() ? "" : orgs.get(0).getID();
    }
}
