package com.bellelin.basdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.bellelin.basdk.data.BALoginParams;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.DatabaseManager;

import imserver.Frame;
import imserver.ImServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

/** Login rules the screens don't reach (refusals, timeout, reconnect, keep-alive), send time-out and bad frame, and password change: through BAManager, against the IM stand-in. */
@RunWith(BasdkHost.class)
public class BasdkSessionTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private List<Intent> received;
    private ImServer server;

    @Before
    public void setUp() throws Exception {
        server = new ImServer();
        server.start(0);
        BasdkHost.connect(app);
        received = BasdkHost.listen(app, "loginOK", "loginFailed", "onReconnectingServer", "onPwdChangeSuccess", "onPwdChangeFailed");
    }

    @After
    public void tearDown() {
        BasdkHost.reset();
        server.stop();
    }

    /** Login params as BALoginActivity.buildLoginParams makes them. */
    static BALoginParams params(int port, String account, String password) {
        BALoginParams p = new BALoginParams();
        p.setSsid("demo");
        p.setServerAddress("127.0.0.1");
        p.setServerPort(port);
        p.setAccount(account);
        p.setPassword(password, 2);
        p.setClientType(5);
        p.setClientVersion(11);
        p.setDeviceId("test");
        p.setOpType(1);
        return p;
    }

    static void login(ImServer server, String account) {
        assertEquals(0, BAManager.getInstance().login(params(server.port(), account, "123456")));
        assertTrue(BasdkHost.await(() -> BAManager.getInstance().isLoggedIn()
                && BAManager.getInstance().getLoginInfo() != null, 10000));
    }

    @Test
    public void badParamsAndASecondLoginAreRefused() {
        assertEquals(-3, BAManager.getInstance().login(params(server.port(), "", "123456")));
        login(server, "zhangsan");
        assertEquals(-1, BAManager.getInstance().login(params(server.port(), "zhangsan", "123456")));
    }

    @Test
    public void passwordChangeNeedsTheOldPassword() {
        login(server, "zhangsan");
        assertEquals(0, BAManager.getInstance().changePassword("wrong", "654321"));
        assertNotNull(BasdkHost.awaitBroadcast(received, "onPwdChangeFailed", 10000));
        assertEquals(0, BAManager.getInstance().changePassword("123456", "654321"));
        assertNotNull(BasdkHost.awaitBroadcast(received, "onPwdChangeSuccess", 10000));
    }

    @Test
    public void lostConnectionIsReconnectedAndLoggedInAgain() throws Exception {
        login(server, "wangwu");
        int port = server.port();
        server.stop();
        server = new ImServer();
        for (int i = 0; ; i++) { // the old listening socket may take a moment to go
            try {
                server.start(port);
                break;
            } catch (java.net.BindException e) {
                if (i == 50) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
        assertNotNull(BasdkHost.awaitBroadcast(received, "onReconnectingServer", 10000));
        assertTrue(BasdkHost.await(() -> {
            Intent ok = BasdkHost.awaitBroadcast(received, "loginOK", 0);
            return ok != null && ok.getBooleanExtra("isReLogin", false);
        }, 15000));
        assertTrue(BAManager.getInstance().isLoggedIn());
    }

    @Test
    public void loginToAServerThatNeverAnswersFailsAfterTheRequestTimeout() throws Exception {
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            assertEquals(0, BAManager.getInstance().login(params(silent.getLocalPort(), "zhangsan", "123456")));
            Socket accepted = silent.accept();
            assertNotNull(BasdkHost.awaitBroadcast(received, "loginFailed", 30000));
            assertFalse(BAManager.getInstance().isLoggedIn());
            accepted.close();
        }
    }

    @Test
    public void aBadFrameDoesNotStopTheReader() throws Exception {
        List<Intent> sends = BasdkHost.listen(app, "onMessageSendOK");
        try (ServerSocket raw = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // first 601: a frame with a header line the client can't split, and no answer; then answers
            Thread peer = new Thread(() -> {
                try (Socket socket = raw.accept()) {
                    Frame login = Frame.read(socket.getInputStream());
                    Frame.reply(login).p("zhangsan", "demo", "zhangsan", "Zhang San", "S1", "1", "86400", "0")
                            .h("stime", "2026-01-01 00:00:00").write(socket.getOutputStream());
                    boolean first = true;
                    Frame f;
                    while ((f = Frame.read(socket.getInputStream())) != null) {
                        if (f.code == 601 && first) {
                            first = false;
                            new Frame(999).p("x").h(":bad", "").write(socket.getOutputStream());
                        } else {
                            Frame r = Frame.reply(f);
                            (f.code == 601 ? r.p(f.header("MsgID"), System.currentTimeMillis()) : r).write(socket.getOutputStream());
                        }
                    }
                } catch (Exception e) {
                    // closed by the test's end
                }
            });
            peer.start();
            BAManager.getInstance().login(params(raw.getLocalPort(), "zhangsan", "123456"));
            assertTrue(BasdkHost.await(() -> BAManager.getInstance().getLoginInfo() != null, 10000));
            BAUser lisi = new BAUser();
            lisi.setID("lisi");
            BAManager.getInstance().sendNormalMessage("anyone?", lisi, false, "");
            // the reader skipped the bad frame's header and still reads the next reply
            String next = BAManager.getInstance().sendNormalMessage("again", lisi, false, "").getId();
            assertEquals(next, BasdkHost.awaitBroadcast(sends, "onMessageSendOK", 10000).getStringExtra("msgID"));
        }
    }

    @Test
    public void idleSessionSendsTheKeepAlive() throws Exception {
        List<Integer> codes = new java.util.concurrent.CopyOnWriteArrayList<>();
        try (ServerSocket raw = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // a server that logs the client in, answers every request, and otherwise stays quiet
            Thread peer = new Thread(() -> {
                try (Socket socket = raw.accept()) {
                    Frame login = Frame.read(socket.getInputStream());
                    Frame.reply(login).p("zhangsan", "demo", "zhangsan", "Zhang San", "S1", "1", "86400", "0")
                            .h("stime", "2026-01-01 00:00:00").write(socket.getOutputStream());
                    Frame f;
                    while ((f = Frame.read(socket.getInputStream())) != null) {
                        codes.add(f.code);
                        Frame.reply(f).write(socket.getOutputStream());
                    }
                } catch (Exception e) {
                    // closed by the test's end
                }
            });
            peer.start();
            BAManager.getInstance().login(params(raw.getLocalPort(), "zhangsan", "123456"));
            assertTrue(BasdkHost.await(() -> BAManager.getInstance().isLoggedIn(), 10000));
            // after 20 s without traffic the client pings with 113 (no params)
            assertTrue(BasdkHost.await(() -> codes.contains(113), 35000));
        }
    }
}
