package com.bellelin.basdk;

import static org.junit.Assert.assertArrayEquals;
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

import imserver.Frame;
import imserver.ImServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;

/** M1 read receipt and M5 download (a file another client sent, an unknown file): through the SDK facades, against the IM stand-in. */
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
        received = BasdkHost.listen(app, "msgReceived", "OnAttachDownloadFailed", "OnAttachDownloadSuccess");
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
    public void fileSentByAnotherClientIsDownloadedWithTheSameBytes() throws Exception {
        byte[] data = new byte[10000]; // more than two 4 KB chunks
        new java.util.Random(7).nextBytes(data);
        try (Socket files = new Socket("127.0.0.1", server.filePort()); Socket lisi = BasdkHost.peer(server.port(), "lisi")) {
            // lisi uploads on the file server's port (624 -> 627, 625 -> 628), then sends the message
            new Frame(624).h("fname", "data.bin").h("fguid", "F-1").h("fmd5", "x").h("fsize", data.length).write(files.getOutputStream());
            assertEquals(627, Frame.read(files.getInputStream()).code);
            new Frame(625).h("fguid", "F-1").h("fpointer", 0).h("fbytes", data.length).body(data).write(files.getOutputStream());
            assertEquals(628, Frame.read(files.getInputStream()).code);
            new Frame(601).p("zhangsan").h("MsgID", "FM-1").h("Subject", "file").h("Content-Type", "Text/Btf")
                    .body("<BTF><File name=\"F-1\" size=\"" + data.length + "\" fshost=\"\" type=\"0\">data.bin</File></BTF>")
                    .write(lisi.getOutputStream());
            assertEquals("FM-1", BasdkHost.awaitBroadcast(received, "msgReceived", 10000).getStringExtra("msgID"));
        }
        // zhangsan fetches it as the file screen does
        BAAttach attach = DatabaseManager.getAttachesByMsg(app, "FM-1").get(0);
        DownloadManager.getInstance().startDownload(attach, new DownloadListener2() {
            public void onFailed(BAAttach a, int code) { }
            public void onProgress(BAAttach a, int progress) { }
            public void onSuccess(BAAttach a) { }
        });
        assertNotNull(BasdkHost.awaitBroadcast(received, "OnAttachDownloadSuccess", 10000));
        assertArrayEquals(data, Files.readAllBytes(new File(attach.getLocalPath()).toPath()));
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
