package com.bellelin.im;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellelin.basdk.BasdkHost;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.ui.view.BAChatToPersonActivity;
import com.google.gson.JsonObject;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.work.ui.activity.IncomeDetailActivity;

import java.net.Socket;

import imserver.Frame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** A work card in a chat opens the work item's detail screen, logged in as zhangsan against the stand-ins. */
@RunWith(BasdkHost.class)
public class ImScreensWorkCardTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Servers servers;

    @Before
    public void setUp() throws Exception {
        servers = Servers.start();
        servers.pointApp();
        BasdkHost.connect(app);
        Screens.logIn(app);
        assertTrue(BasdkHost.await(() -> DatabaseManager.getUser(app, "lisi") != null, 10000));
        // the work module's own login (OA user zhangsan, the income document's handler)
        SharedpreUtil.saveUserId(app, "zhangsan");
        SharedpreUtil.saveSessionId(app, "s1");
    }

    @After
    public void tearDown() {
        BasdkHost.reset();
        servers.close();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void workCardInChatOpensTheIncomeDetail() throws Exception {
        Activity chat = Screens.start(new Intent(app, BAChatToPersonActivity.class).putExtra("contactID", "lisi"));
        JsonObject ext = new JsonObject();
        ext.addProperty("target_mobile", "oa://detail?{\"messageId\":\"in1\",\"messageType\":\"收文消息\",\"toId\":\"zhangsan\",\"processId\":\"pi-in1\"}");
        String card = "<BTF><custom_data><title>收文</title><desc>安全生产检查</desc><icon>[webserver]/oa.png</icon>"
                + "<target>oa://detail</target><ext>" + ext + "</ext></custom_data></BTF>";
        // lisi, as another connected client, sends zhangsan an app card (custom_data) about the income document in1
        try (Socket lisi = BasdkHost.peer(servers.im().port(), "lisi")) {
            new Frame(601).p("zhangsan").h("MsgID", "W1-CARD").h("Subject", "收文").h("Content-Type", "Text/Btf")
                    .body(card).write(lisi.getOutputStream());
            assertTrue(BasdkHost.await(() -> find(chat.getWindow().getDecorView(), "安全生产检查") != null, 10000));
        }
        View row = find(chat.getWindow().getDecorView(), "安全生产检查");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        Activity detail = Screens.startNext(chat);
        assertTrue(detail instanceof IncomeDetailActivity);
        assertTrue(Screens.waitForTimed(() -> find(detail.getWindow().getDecorView(), "关于开展安全生产检查的通知") != null, 10000));
    }
}
