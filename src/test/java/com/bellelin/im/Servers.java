package com.bellelin.im;

import com.bellelin.im.config.AppConfig;

import confserver.ConfSite;
import imserver.ImServer;
import oaserver.OaServer;
import webserver.WebServer;

/**
 * The stand-ins of stubs/server, started on 127.0.0.1 for the start command and the IM tests, and
 * stopped together. The app is pointed at them through its settings: the IM server by the login
 * settings (ssid/address/port, typed in by the caller), the web server by the IM server's login
 * reply ("webserver"), the OA server by its setting in AppConfig (pointOa).
 */
public final class Servers implements AutoCloseable {
    /** The ssid the IM stand-in serves. */
    public static final String SSID = "demo";

    private final WebServer web;
    private final OaServer oa;
    private final ImServer im;
    private final ConfSite conf;

    private Servers() throws Exception {
        web = new WebServer();
        oa = new OaServer();
        oa.start(0);
        im = new ImServer();
        im.setWebServer(web.getBaseUrl());
        im.start(0);
        // conference stand-ins: the site (SOAP service); the engine is the shadow ShadowTBConfModule.
        // Its site password is the app key the meeting screen passes ("YOUR_APP_KEY", the redacted
        // value), set in the login reply's video_tq_pwd as well, as a deployment sets its key in both.
        conf = new ConfSite(null, "YOUR_APP_KEY").start();
        im.setConfSite(conf.siteKey, conf.sitePwd);
    }

    public static Servers start() throws Exception {
        return new Servers();
    }

    /** The port of the IM server's login link. */
    public int imPort() {
        return im.port();
    }

    /** Saves the IM stand-in as the app's login settings (what the settings screen saves), and the OA stand-in. */
    public void pointApp() {
        AppConfig.getInstance().setSsid(SSID);
        AppConfig.getInstance().setServerAddress("127.0.0.1");
        AppConfig.getInstance().setServerPort(im.port());
        pointOa();
    }

    /** Saves the OA stand-in as the app's OA server setting (no screen shows that one). */
    public void pointOa() {
        AppConfig.getInstance().setOaServer("http://127.0.0.1:" + oa.port());
        AppConfig.getInstance().save();
    }

    public ImServer im() {
        return im;
    }

    public WebServer web() {
        return web;
    }

    public OaServer oa() {
        return oa;
    }

    public ConfSite conf() {
        return conf;
    }

    @Override
    public void close() {
        im.stop();
        conf.stop();
        oa.stop();
        web.stop();
    }
}
