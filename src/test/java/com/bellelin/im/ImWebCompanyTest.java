package com.bellelin.im;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.bellelin.basdk.BasdkHost;
import com.bellelin.im.ui.view.BACompanyMembersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Company members (group chat menu): the company-information API (setting pointed at the web stand-in) lists companies; one opens its page. */
@RunWith(BasdkHost.class)
public class ImWebCompanyTest extends ImWebSession {
    @Test
    public void companiesListedAndOneOpens() {
        BACompanyMembersActivity.companyInfoUrl = servers.web().getBaseUrl() + "/demo/test/tag.html";
        Activity members = Screens.start(new Intent(app, BACompanyMembersActivity.class));
        ListView list = members.findViewById(R.id.lv_member_list);
        assertTrue(BasdkHost.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000));
        shadowOf(list).performItemClick(0);
        Activity company = Screens.startNext(members);
        assertTrue(Screens.texts(company).toString(), Screens.texts(company).contains("示例科技有限公司"));
    }
}
