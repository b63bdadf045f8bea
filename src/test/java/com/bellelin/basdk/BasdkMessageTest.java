package com.bellelin.basdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.basdk.download.task.DownloadListener2;
import com.bellelin.basdk.download.task.DownloadManager;

import imserver.ImServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/** M1 read receipt and M5 download of an unknown file: through the SDK facades, against the IM stand-in. */
@RunWith(BasdkHost.class)
public class BasdkMessageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private List<Intent> received;
    private ImServer server;

    @Before
    public void setUp() throws Exception {
        server = new ImServer();
        server.start(0);
        BasdkHost.connect(app);
        received = BasdkHost.listen(app, "msgReceived", "OnAttachDownloadFailed");
        BasdkSessionTest.login(server, "zhangsan");
    }

    @After
    public void tearDown() {
        BasdkHost.reset();
        server.stop();
    }

    @Test
    public void incomingMessageIsMarkedReadByTheReceipt() {
        server.sendMessage("lisi", "zhangsan", "hi there", 0);
        Intent in = BasdkHost.awaitBroadcast(received, "msgReceived", 10000);
        BANormalMsg msg = DatabaseManager.findNormalMsgById(app, in.getStringExtra("msgID"));
        // read receipt (603): the server confirms and the message is stored as read (5)
        assertEquals(0, BAManager.getInstance().deleteNormalMsg(msg));
        assertTrue(BasdkHost.await(() -> DatabaseManager.findNormalMsgById(app, msg.getId()).getStatus() == 5, 10000));
    }

    @Test
    public void unknownFileFailsToDownload() {
        BAAttach missing = new BAAttach();
        missing.setAttachId("NO-SUCH-FILE");
        missing.setLocalPath(new File(app.getFilesDir(), "none.txt").getPath());
        DownloadManager.getInstance().startDownload(missing, new DownloadListener2() {
            @Override
            public void onFailed(BAAttach attach, int code) {
            }

            @Override
            public void onProgress(BAAttach attach, int progress) {
            }

            @Override
            public void onSuccess(BAAttach attach) {
            }
        });
        assertNotNull(BasdkHost.awaitBroadcast(received, "OnAttachDownloadFailed", 10000));
    }
}
