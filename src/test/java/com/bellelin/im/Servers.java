package com.bellelin.im;

import com.zenvobex.common.Constants;

import oaserver.OaServer;
import webserver.WebServer;

/**
 * The stand-ins of stubs/server, started on 127.0.0.1 for the start command and the IM tests, and
 * stopped together. The app is pointed at them through its settings: the IM server by the login
 * settings (ssid/address/port, typed in by the caller), the web server by the IM server's login
 * reply ("webserver"), the OA server by the work module's base URL.
 */
public final class Servers implements AutoCloseable {
    /** The ssid the IM stand-in serves. */
    public static final String SSID = "demo";

    private final WebServer web;
    private final OaServer oa;

    private Servers() throws Exception {
        web = new WebServer();
        oa = new OaServer();
        oa.start(0);
        Constants.BASE_URL = "http://127.0.0.1:" + oa.port();
        // IM server (stubs/server/imserver): started here once it exists, with web.getBaseUrl() as its
        // login reply's "webserver" value.
        // Conference stand-ins (SOAP service, engine): started here once they exist.
    }

    public static Servers start() throws Exception {
        return new Servers();
    }

    /** The port of the IM server's login link. */
    public int imPort() {
        return 0;
    }

    public WebServer web() {
        return web;
    }

    @Override
    public void close() {
        oa.stop();
        web.stop();
    }
}
