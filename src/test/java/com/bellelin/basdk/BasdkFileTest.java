package com.bellelin.basdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BACollect;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BARevokeMsg;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.download.task.DownloadListener2;
import com.bellelin.basdk.download.task.DownloadManager;
import com.bellelin.basdk.download.upload.UploadManager;

import imserver.ImServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** M5 attachment upload/download over the file server link, M6 revoke and collect: through the SDK facades. */
@RunWith(BasdkHost.class)
public class BasdkFileTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private List<Intent> received;
    private ImServer server;
    private BAUser lisi;
    private final DownloadListener2 listener = new DownloadListener2() {
        @Override
        public void onFailed(BAAttach attach, int code) {
        }

        @Override
        public void onProgress(BAAttach attach, int progress) {
        }

        @Override
        public void onSuccess(BAAttach attach) {
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new ImServer();
        server.start(0);
        BasdkHost.connect(app);
        received = BasdkHost.listen(app, "OnAttachUploadSuccess", "onMessageSendOK", "OnAttachDownloadSuccess",
                "OnAttachDownloadFailed", "OnRevoke", "onCollectOK", "onCollectFailed");
        BasdkSessionTest.login(server, "zhangsan");
        lisi = new BAUser();
        lisi.setID("lisi");
        lisi.setName("Li Si");
    }

    @After
    public void tearDown() {
        BasdkHost.reset();
        server.stop();
    }

    @Test
    public void fileIsUploadedSentAndDownloadedAgain() throws Exception {
        File file = new File(app.getFilesDir(), "report.txt");
        Files.write(file.toPath(), "quarterly numbers".getBytes(StandardCharsets.UTF_8));
        // as the chat screen does: send the attachment, then store its message
        BAMessage msg = UploadManager.getInstance().sendAttach(lisi, file.getPath(), 3, null);
        BAManager.getInstance().saveMessage(msg);
        String attachId = BasdkHost.awaitBroadcast(received, "OnAttachUploadSuccess", 10000).getStringExtra("attachID");
        assertEquals(msg.getId(), BasdkHost.awaitBroadcast(received, "onMessageSendOK", 10000).getStringExtra("msgID"));

        BAAttach copy = new BAAttach();
        copy.setAttachId(attachId);
        copy.setType(3);
        copy.setLocalPath(new File(app.getFilesDir(), "copy.txt").getPath());
        DownloadManager.getInstance().startDownload(copy, listener);
        assertNotNull(BasdkHost.awaitBroadcast(received, "OnAttachDownloadSuccess", 10000));
        assertEquals("quarterly numbers", new String(Files.readAllBytes(new File(copy.getLocalPath()).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void unknownFileFailsToDownload() {
        BAAttach missing = new BAAttach();
        missing.setAttachId("NO-SUCH-FILE");
        missing.setLocalPath(new File(app.getFilesDir(), "none.txt").getPath());
        DownloadManager.getInstance().startDownload(missing, listener);
        assertNotNull(BasdkHost.awaitBroadcast(received, "OnAttachDownloadFailed", 10000));
    }

    @Test
    public void sentMessageIsRevokedAndCollected() {
        BAMessage msg = BAManager.getInstance().sendNormalMessage2("oops", lisi, false, "oops");
        assertNotNull(BasdkHost.awaitBroadcast(received, "onMessageSendOK", 10000));
        BARevokeMsg revoke = new BARevokeMsg();
        revoke.setMsgId(msg.getId());
        revoke.setMsgDate("" + msg.getDate(false));
        revoke.setAttachIds("");
        assertEquals(0, BAManager.getInstance().revokeMessage(revoke));
        Intent revoked = BasdkHost.awaitBroadcast(received, "OnRevoke", 10000);
        assertNull(revoked.getStringExtra("RevokeErrCode"));

        BACollect collect = new BACollect();
        collect.setFromID("lisi");
        collect.setFromName("Li Si");
        collect.setContentType("Text/Btf");
        collect.setContent("<BTF><Text>keep this</Text></BTF>");
        assertEquals(0, BAManager.getInstance().collectMessage(collect));
        assertNotNull(BasdkHost.awaitBroadcast(received, "onCollectOK", 10000).getStringExtra("collectID"));
    }
}
