package com.bellelin.basdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import com.bellelin.basdk.crypto.AesHelper;
import com.bellelin.basdk.data.BAAVCmd;
import com.bellelin.basdk.databases.DatabaseManager;

import imserver.Frame;
import imserver.ImServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.Socket;
import java.util.Collections;
import java.util.List;

/** C2 call signalling with a second client, M15 own user info and password: through BAManager. */
@RunWith(BasdkHost.class)
public class BasdkCallTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private List<Intent> received;
    private ImServer server;
    private Socket peer;

    @Before
    public void setUp() throws Exception {
        server = new ImServer();
        server.start(0);
        BasdkHost.connect(app);
        received = BasdkHost.listen(app, "OnAVCallReceived", "getEntireOrgDone", "onUserInfosChanged",
                "onPwdChangeSuccess", "onPwdChangeFailed");
        BasdkSessionTest.login(server, "zhangsan");
        BAManager.getInstance().fetchEntireOrg();
        assertNotNull(BasdkHost.awaitBroadcast(received, "getEntireOrgDone", 10000));
        BasdkHost.await(() -> DatabaseManager.getUser(app, "lisi") != null, 10000);
    }

    @After
    public void tearDown() throws Exception {
        if (peer != null) {
            peer.close();
        }
        BasdkHost.reset();
        server.stop();
    }

    /** A second client on its own socket, speaking the wire protocol directly (logged in on return). */
    static Socket peer(ImServer server, String user) throws Exception {
        Socket socket = new Socket("127.0.0.1", server.port());
        socket.setSoTimeout(10000);
        new Frame(8).p(user, "demo", "5", AesHelper.encryptBase64("123456"), "2", "0", "11", "0").write(socket.getOutputStream());
        assertEquals(0, Frame.read(socket.getInputStream()).status);
        return socket;
    }

    private Frame next(InputStream in, int code) throws Exception {
        Frame f;
        do {
            f = Frame.read(in);
        } while (f.code != code);
        return f;
    }

    @Test
    public void videoCallIsSignalledBothWays() throws Exception {
        peer = peer(server, "lisi");
        InputStream in = peer.getInputStream();
        BAAVCmd call = BAManager.getInstance().startCall("lisi", true, "hello", "room-1");
        Frame incoming = next(in, 822);
        assertEquals("VideoReq", incoming.param(0));
        assertEquals(call.getCallerId(), incoming.param(1));

        new Frame(607).p("AudioReq", "CALL-2", "demo", "zhangsan").h("Subject", "hi").body("room-2").write(peer.getOutputStream());
        BAAVCmd cmd = BasdkHost.awaitBroadcast(received, "OnAVCallReceived", 10000).getParcelableExtra("AVCallCmd");
        assertEquals("AudioReq", cmd.getSessionId());
        assertEquals("CALL-2", cmd.getCallerId());
    }

    @Test
    public void ownInfoAndPasswordAreChanged() {
        assertEquals(0, BAManager.getInstance().sendCommand("zhangsan", Collections.singletonMap("MOBILE", "13800000000")));
        assertEquals("zhangsan", BasdkHost.awaitBroadcast(received, "onUserInfosChanged", 10000).getStringExtra("childID"));

        assertEquals(0, BAManager.getInstance().updateCommand("wrong", "654321"));
        assertNotNull(BasdkHost.awaitBroadcast(received, "onPwdChangeFailed", 10000));
        assertEquals(0, BAManager.getInstance().updateCommand("123456", "654321"));
        assertNotNull(BasdkHost.awaitBroadcast(received, "onPwdChangeSuccess", 10000));
    }
}
