package com.bellelin.basdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.basdk.download.task.AttachDownloadListener;
import com.bellelin.basdk.download.task.DownloadManager;
import com.bellelin.basdk.download.upload.UploadManager;
import com.bellelin.im.Screens;
import com.bellelin.im.ui.view.BAChatToPersonActivity;
import com.bellelin.im.util.AppDirectories;

import imserver.ImServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.List;

/** Read receipt and attachments (a file and a voice note from another account, an unknown file): through the SDK facades, against the IM stand-in. */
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
        assertEquals(0, BAManager.getInstance().markNormalMsgRead(msg));
        assertTrue(BasdkHost.await(() -> DatabaseManager.findNormalMsgById(app, msg.getId()).getStatus() == 5, 10000));
    }

    @Test
    public void incomingMessageKeepsTheOrganisationSsid() {
        server.sendMessage("lisi", "zhangsan", "hello", 0);
        Intent in = BasdkHost.awaitBroadcast(received, "msgReceived", 10000);
        // the notice (800) carries the ssid and lisi's name; the chats key the session on the ssid
        BANormalMsg msg = DatabaseManager.findNormalMsgById(app, in.getStringExtra("msgID"));
        assertEquals(BAManager.getInstance().getLoginInfo().getSsid(), msg.getSsid());
    }

    @Test
    public void fileOverTwoGigabytesArrivesWithItsSize() throws Exception {
        File big = new File(app.getCacheDir(), "backup.iso");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            f.setLength(3000000000L); // sparse: only the size travels in the message
        }
        BAManager.getInstance().fetchEntireOrg();
        assertTrue(BasdkHost.await(() -> DatabaseManager.getUser(app, "lisi") != null, 10000));
        BAUser lisi = DatabaseManager.getUser(app, "lisi");
        // the file message as sendAttach builds it, sent on as the forward dialog does (no upload)
        BAMessage msg = BAManager.getInstance().buildNormalMsg(big.getPath(), lisi);
        BAManager.getInstance().buildAttachment(msg, big.getPath(), 0);
        assertEquals(0, BAManager.getInstance().sendMessageToUser(msg, lisi));
        assertTrue(BasdkHost.await(() -> DatabaseManager.getNormalMsgsByStatus(app, 1).size() == 1, 10000));
        String sent = DatabaseManager.getNormalMsgsByStatus(app, 1).get(0).getId();
        BAManager.getInstance().initSession(); // logout, as the self tab does
        assertTrue(BasdkHost.await(() -> !BAManager.getInstance().isLoggedIn(), 10000));
        BasdkSessionTest.login(server, "lisi");
        BAManager.getInstance().fetchEntireOrg();
        BAManager.getInstance().requestOfflineMessages(); // the offline messages, as the login screen asks
        assertTrue(BasdkHost.await(() -> DatabaseManager.getAttachesByMsg(app, sent).size() == 1, 20000));
        assertEquals(3000000000L, DatabaseManager.getAttachesByMsg(app, sent).get(0).getSize());
    }

    @Test
    public void fileSentByAnotherClientIsDownloadedWithTheSameBytes() throws Exception {
        byte[] data = new byte[10000]; // more than two 4 KB chunks
        new java.util.Random(7).nextBytes(data);
        File pdf = new File(app.getCacheDir(), "travel-plan-Q3.pdf");
        File voice = new File(app.getCacheDir(), "note.amr");
        Files.write(pdf.toPath(), data);
        Files.write(voice.toPath(), new byte[]{1, 2, 3});
        // zhangsan sends both as the chat screens do; lisi is offline, so the server keeps them
        BAManager.getInstance().fetchEntireOrg();
        assertTrue(BasdkHost.await(() -> DatabaseManager.getUser(app, "lisi") != null, 10000));
        BAUser lisi = DatabaseManager.getUser(app, "lisi");
        String fileMsg = send(lisi, pdf, 0);
        String voiceMsg = send(lisi, voice, 3);
        assertTrue(BasdkHost.await(() -> DatabaseManager.getNormalMsgsByStatus(app, 1).size() == 2, 20000));
        BAManager.getInstance().initSession(); // logout, as the self tab does
        assertTrue(BasdkHost.await(() -> !BAManager.getInstance().isLoggedIn(), 10000));
        BasdkSessionTest.login(server, "lisi");
        BAManager.getInstance().fetchEntireOrg(); // the org and the offline messages, as the login screen asks
        BAManager.getInstance().requestOfflineMessages();
        assertTrue(BasdkHost.await(() -> DatabaseManager.getUser(app, "zhangsan") != null
                && DatabaseManager.getAttachesByMsg(app, fileMsg).size() == 1
                && DatabaseManager.getAttachesByMsg(app, voiceMsg).size() == 1, 20000));

        // lisi fetches the file as the file screen does, under the name zhangsan gave
        BAAttach attach = DatabaseManager.getAttachesByMsg(app, fileMsg).get(0);
        assertEquals("travel-plan-Q3.pdf", attach.getName());
        DownloadManager.getInstance().startDownload(attach, new AttachDownloadListener() {
            public void onFailed(BAAttach a, int code) { }
            public void onProgress(BAAttach a, int progress) { }
            public void onSuccess(BAAttach a) { }
        });
        assertNotNull(BasdkHost.awaitBroadcast(received, "OnAttachDownloadSuccess", 10000));
        assertTrue(attach.getLocalPath().endsWith("/travel-plan-Q3.pdf"));
        assertArrayEquals(data, Files.readAllBytes(new File(attach.getLocalPath()).toPath()));

        // the chat downloads the voice note and shows its length, worked out from the file
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppDirectories.recorderFolder + "note.amr"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        Activity chat = Screens.start(new Intent(app, BAChatToPersonActivity.class).putExtra("contactID", "zhangsan"));
        assertTrue(BasdkHost.await(() -> Screens.texts(chat).contains("3\""), 10000));
    }

    /** Sends the file as the chat screens do: the attachment message, then the message saved; its id. */
    private static String send(BAUser to, File file, int type) {
        BAMessage msg = UploadManager.getInstance().sendAttach(to, file.getPath(), type, null);
        BAManager.getInstance().saveMessage(msg);
        return msg.getId();
    }

    @Test
    public void unknownFileFailsToDownload() {
        BAAttach missing = new BAAttach();
        missing.setAttachId("NO-SUCH-FILE");
        missing.setLocalPath(new File(app.getFilesDir(), "none.txt").getPath());
        DownloadManager.getInstance().startDownload(missing, new AttachDownloadListener() {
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
