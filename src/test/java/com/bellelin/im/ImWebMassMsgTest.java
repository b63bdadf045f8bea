package com.bellelin.im;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.bellelin.basdk.BasdkHost;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.ui.view.BAMassMsgActivity;
import com.bellelin.im.ui.view.BAMassMsgListActivity;
import com.bellelin.im.ui.view.BAMassMsgMembersActivity;
import com.bellelin.im.ui.view.BAUserDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A mass message from another client reaches the chosen members: list, message, reply, member list. */
@RunWith(BasdkHost.class)
public class ImWebMassMsgTest extends ImWebSession {
    private static ListView list(Activity screen, int id) {
        return (ListView) ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    @Test
    public void massMessageReachesTheChosenMembers() throws Exception {
        servers.im().sendMessage("lisi", "zhangsan,wangwu", "周五下午开会", 1);
        assertTrue(BasdkHost.await(() -> DatabaseManager.getSortedNormalMsgs(app).size() == 1, 10000));
        Activity massList = Screens.start(new Intent(app, BAMassMsgListActivity.class));
        assertEquals(2, list(massList, R.id.mass_msg_list_view).getAdapter().getCount()); // header + the message

        shadowOf(list(massList, R.id.mass_msg_list_view)).performItemClick(1);
        Activity message = Screens.startNext(massList);
        assertTrue(message instanceof BAMassMsgActivity);
        assertTrue(Screens.texts(message).toString(), Screens.texts(message).toString().contains("周五下午开会"));
        // no input bar; the reply bar opens the sender's card
        assertFalse(message.findViewById(R.id.et_chat_input).isShown());
        assertTrue(Screens.texts(message).contains(app.getString(R.string.im_mass_msg_reply)));
        message.findViewById(R.id.ll_mass_msg_reply).performClick();
        Intent reply = next();
        assertEquals(BAUserDetailActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("lisi", reply.getStringExtra("contactID"));

        message.findViewById(R.id.tv_title_right_fun1).performClick();
        Activity members = Screens.startNext(message);
        assertTrue(members instanceof BAMassMsgMembersActivity);
        ListView memberList = list(members, R.id.mass_msg_member_list_view);
        assertEquals(3, memberList.getAdapter().getCount()); // header + zhangsan + wangwu
    }
}
