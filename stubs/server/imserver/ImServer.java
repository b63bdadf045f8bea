/*
 * Stand-in for the IM server the basdk client talks to (plain TCP, see {@link Frame}), on 127.0.0.1,
 * with the file server on a second port ({@link FileServer}). It keeps the organisation, users and
 * passwords of a seed file (seed.txt) and, in memory, groups, friends, messages, collections and
 * the notices waiting for their ACK, and routes messages between the connected clients.
 * Codes and formats are those of the running client's requests and responses (request/, protocol/),
 * which share the positions of the older copy (cmd/) except for notices 804, 816 and 820.
 */
package imserver;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ImServer {
    /** Login error codes (param 0 of a failed login), as BALoginInfo names them. */
    public static final int ERR_NO_USER = 1, ERR_PASSWORD = 2, ERR_CODE_INVALID = 46;
    /** The client's placeholder AES key (BAEncryptUtil.KEY), used for password type 2. */
    private static final byte[] PWD_KEY = "YOUR_32_BYTE_ENCRYPTION_KEY_HERE".getBytes(StandardCharsets.UTF_8);

    static class Dept {
        String id, parent, name;
        int index;
    }

    static class User {
        String id, password, dept;
        /** How password is kept: 0 clear text, else the client's encoding (1 MD5, 2 AES) as sent. */
        int index, pwdType;
        /** User info by tag (NAME, SEX, MOBILE, EMAIL, JOB, DEPTID, PIC, NOTE, OPHONE, BIRTHDAY...). */
        final Map<String, String> info = new LinkedHashMap<>();
        /** Friend id -> friend grouping id; groupings id -> {name, createDate}. */
        final Map<String, String> friends = new LinkedHashMap<>();
        final Map<String, String[]> groupings = new LinkedHashMap<>();
        final Map<String, Integer> shield = new LinkedHashMap<>();
        final List<String[]> collects = new ArrayList<>();

        String name() {
            return info.get("NAME");
        }
    }

    static class Group {
        String id, name, owner, createDate, desc = "", note = "", pic = "", tag = "";
        int type, flag, viAce, userCount = 200;
        /** member id -> {role ("1" manager), nickname} */
        final Map<String, String[]> members = new LinkedHashMap<>();
        String[] notice;
    }

    static class Msg {
        String id, from, to, groupId, subject, flag, type, sourceId, extData, attachments, contentType,
                dataPath, receivers;
        byte[] body;
        long date;
        boolean revoked;
    }

    /** A notice waiting for the ACK of its receiver; sent = went out to a connected session. */
    static class Pending {
        String ack, user;
        Frame frame;
        boolean sent;
        Runnable onAck;
    }

    class Session implements Runnable {
        final Socket socket;
        final OutputStream out;
        String user;
        int platform;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        synchronized void send(Frame f) {
            try {
                f.write(out);
            } catch (IOException ignored) {
            }
        }

        public void run() {
            try {
                Frame f;
                while ((f = Frame.read(socket.getInputStream())) != null) {
                    synchronized (ImServer.this) {
                        handle(this, f);
                    }
                }
            } catch (IOException ignored) {
            } finally {
                synchronized (ImServer.this) {
                    sessions.remove(this);
                    String left = user;
                    user = null;
                    offline(left);
                }
                close(socket);
            }
        }
    }

    private final String seedPath;
    String ssid = "";
    final Map<String, Dept> depts = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final List<String[]> apps = new ArrayList<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final Map<String, Msg> messages = new LinkedHashMap<>();
    final List<Pending> pending = new ArrayList<>();
    final Map<String, String[]> invitations = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new LinkedHashMap<>();
    /** Scanned login codes confirmed by a user (266): code -> user id. */
    final Map<String, String> scanLogins = new LinkedHashMap<>();
    final List<Session> sessions = new CopyOnWriteArrayList<>();
    private int seq = 1000;
    private int orgVersion = 1;
    private String webServer = "";
    private String videoKey = null;
    private String videoPwd = null;
    /** Licence of the logins: standard edition (1) and an ended trial (LicensePrompt 3) until a test sets others. */
    private String verType = "1";
    private String licensePrompt = "3", slDay = "0";
    private ServerSocket serverSocket;
    private final FileServer fileServer = new FileServer();

    public ImServer() {
        this("stubs/server/imserver/seed.txt");
    }

    public ImServer(String seedPath) {
        this.seedPath = seedPath;
    }

    public static void main(String[] args) throws IOException {
        ImServer server = args.length > 2 ? new ImServer(args[2]) : new ImServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("IM server on 127.0.0.1:" + server.port() + " file " + server.filePort());
    }

    public void start(int port) throws IOException {
        start(port, 0);
    }

    public synchronized void start(int port, int filePort) throws IOException {
        loadSeed();
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        fileServer.start(filePort);
        Thread t = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Session s = new Session(serverSocket.accept());
                    sessions.add(s);
                    Thread st = new Thread(s, "imserver-session");
                    st.setDaemon(true);
                    st.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "imserver-accept");
        t.setDaemon(true);
        t.start();
    }

    public void stop() {
        close(serverSocket);
        for (Session s : sessions) {
            close(s.socket);
        }
        fileServer.stop();
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public int filePort() {
        return fileServer.port();
    }

    public synchronized void setWebServer(String url) {
        webServer = url == null ? "" : url;
    }

    /** The conference site the logins' video keys name (video_tq_key = site host:port, video_tq_pwd). */
    public synchronized void setConfSite(String key, String pwd) {
        videoKey = key;
        videoPwd = pwd;
    }

    /** Licence edition (VerType) of the next logins: 1 standard, 2 professional, 3 localization. */
    public synchronized void setVerType(String type) {
        verType = type;
    }

    /** Licence prompt headers of the next logins (null = not sent; default 3, trial ended). */
    public synchronized void setLicense(String prompt, String days) {
        licensePrompt = prompt;
        slDay = days;
    }

    public synchronized void addUser(String account, String name, String password) {
        User u = newUser(account, password, depts.isEmpty() ? "" : depts.keySet().iterator().next(), users.size() + 1);
        u.info.put("NAME", name);
        orgVersion++;
    }

    /** Forces the sessions of a user out (810, platform 5). */
    public synchronized void kick(String userId) {
        for (Session s : sessions) {
            if (userId.equals(s.user)) {
                kickSession(s);
            }
        }
    }

    /** Routes one message from a user to each receiver (comma separated), as MSG 601 would. */
    public synchronized void sendMessage(String fromId, String toIds, String subject, int msgType) {
        Msg m = new Msg();
        m.id = java.util.UUID.randomUUID().toString().toUpperCase(Locale.ROOT);
        m.from = fromId;
        m.to = toIds;
        m.subject = subject;
        m.type = String.valueOf(msgType);
        m.flag = "0";
        m.contentType = "Text/Btf";
        m.body = ("<BTF><Text>" + xml(subject) + "</Text></BTF>").getBytes(StandardCharsets.UTF_8);
        routeMessage(m);
    }

    // ---------------------------------------------------------------- seed

    private void loadSeed() throws IOException {
        try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(seedPath), StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] c = line.split("\\|", -1);
                if (c[0].equals("ssid")) {
                    ssid = c[1];
                } else if (c[0].equals("dept")) {
                    Dept d = new Dept();
                    d.id = c[1];
                    d.parent = c[2];
                    d.index = Integer.parseInt(c[3]);
                    d.name = c[4];
                    depts.put(d.id, d);
                } else if (c[0].equals("user")) {
                    User u = newUser(c[1], c[2], c[3], Integer.parseInt(c[4]));
                    u.info.put("NAME", c[5]);
                    u.info.put("SEX", c[6]);
                    u.info.put("MOBILE", c[7]);
                    u.info.put("EMAIL", c[8]);
                    u.info.put("JOB", c[9]);
                } else if (c[0].equals("app")) {
                    apps.add(c);
                }
            }
        }
    }

    private User newUser(String id, String password, String dept, int index) {
        User u = new User();
        u.id = id;
        u.password = password;
        u.dept = dept;
        u.index = index;
        u.info.put("LOGIN", id);
        u.info.put("DEPTID", dept);
        u.groupings.put("fg_" + id, new String[]{"My friends", String.valueOf(System.currentTimeMillis())});
        users.put(id, u);
        return u;
    }

    // ---------------------------------------------------------------- dispatch

    void handle(Session s, Frame f) {
        if (f.code == 8) {
            login(s, f);
            return;
        }
        if (s.user == null) {
            if (f.code == 113 || f.code == 114) {
                s.send(Frame.reply(f));
            }
            return;
        }
        User me = users.get(s.user);
        switch (f.code) {
            case 113:
                s.send(Frame.reply(f));
                break;
            case 114:
                break;
            case 11:
                s.send(Frame.reply(f));
                s.user = null;
                offline(me.id);
                break;
            case 32: {
                String code = String.valueOf(100000 + (seq++ * 7919) % 900000);
                smsCodes.put(f.param(1), code);
                s.send(Frame.reply(f).p(ssid, f.param(1), code));
                break;
            }
            case 200:
                s.send(Frame.reply(f).p(f.param(0)));
                s.send(new Frame(815).p("1", orgVersion).h("IsChange", String.valueOf(orgVersion).equals(f.header("SyncID")) ? "0" : "1")
                        .body(orgXml()));
                break;
            case 203:
                s.send(Frame.reply(f).p(f.param(0)));
                s.send(new Frame(816).p(f.param(0), "1", orgVersion).h("IsChange", "1").body(usersXml()));
                break;
            case 205:
                s.send(Frame.reply(f).p(f.param(0)).body(infoXml(users.get(f.param(0)), f.param(1))));
                break;
            case 206:
                setUserInfo(s, me, f);
                break;
            case 209:
                changePassword(s, me, f);
                break;
            case 264:
                s.send(Frame.reply(f).body(appsXml()));
                break;
            case 266:
                scanLogin(s, me, f);
                break;
            case 400:
                s.send(Frame.reply(f).body(groupsXml(me)));
                break;
            case 600:
                s.send(Frame.reply(f));
                flush(s.user);
                break;
            case 601:
                sendNormal(s, me, f);
                break;
            case 602:
                fetchNormal(s, f);
                break;
            case 603:
                readNormal(s, f);
                break;
            case 604:
            case 449:
                ack(f);
                break;
            case 607:
            case 608:
            case 609:
                av(s, me, f);
                break;
            case 610:
            case 611:
            case 612:
                collect(s, me, f);
                break;
            case 640:
                revoke(s, me, f);
                break;
            case 768:
                s.send(Frame.reply(f));
                for (String id : f.text().split("[,;|]")) {
                    if (online(id) != null) {
                        s.send(new Frame(802).p("1", id, ssid, name(id), online(id).platform));
                    }
                }
                break;
            default:
                if (f.code >= 400 && f.code <= 456) {
                    group(s, me, f);
                } else if (f.code >= 500 && f.code <= 510) {
                    friend(s, me, f);
                } else {
                    Frame r = Frame.reply(f);
                    r.status = 1;
                    s.send(r);
                }
        }
    }

    // ---------------------------------------------------------------- session

    private void login(Session s, Frame f) {
        User u = users.get(f.param(0));
        Frame r = Frame.reply(f);
        int error = 0;
        if (u == null || (!f.param(1).isEmpty() && !f.param(1).equalsIgnoreCase(ssid))) {
            error = ERR_NO_USER;
        } else if (!passwordMatches(u, f.param(3), f.param(4))) {
            error = ERR_PASSWORD;
        } else if (!f.header("SMSCode").isEmpty()) {
            String[] pc = f.header("SMSCode").split("_", 2);
            if (pc.length < 2 || !pc[1].equals(smsCodes.get(pc[0]))) {
                error = ERR_CODE_INVALID;
            }
        }
        if (error != 0) {
            r.status = 1;
            r.p(error).h("mobile", u == null ? "" : u.info.get("MOBILE"));
            s.send(r);
            return;
        }
        for (Session old : sessions) {
            if (old != s && u.id.equals(old.user)) {
                kickSession(old);
            }
        }
        s.user = u.id;
        try {
            s.platform = Integer.parseInt(f.param(2));
        } catch (NumberFormatException e) {
            s.platform = 5;
        }
        SimpleDateFormat gmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        String files = "127.0.0.1:" + fileServer.port();
        r.p(u.id, ssid, u.id, u.name(), "S" + (seq++), "1", "86400", "0")
                .h("stime", gmt.format(new Date()))
                .h("webserver", webServer)
                .h("upic", "")
                .h("video_use", "1")
                .h("appid", "imstub")
                .h("appsecret", "imstub-secret")
                .h("SCName", ssid)
                .h("VerType", verType)
                .h("cflag", "0")
                .h("msgencrypt", "0")
                .h("roleacexml", "<r><i s1=\"net_speed_upload_limit\" s2=\"0\"/></r>")
                .h("servermapinfo", "[{\"login_server\":\"127.0.0.1\",\"file_server\":\"" + files + "\"}]")
                .h("fileserver_info", "127.0.0.1," + fileServer.port())
                .body("session-" + u.id);
        if (licensePrompt != null) {
            r.h("LicensePrompt", licensePrompt).h("SLDay", slDay);
        }
        if (videoKey != null) {
            r.h("video_tq_key", videoKey).h("video_tq_pwd", videoPwd);
        }
        s.send(r);
        for (Session o : sessions) {
            if (o.user != null && o != s) {
                o.send(new Frame(802).p("1", u.id, ssid, u.name(), s.platform));
            }
        }
    }

    /** The sent password, encoded by the client as type says (0 clear, 1 MD5 hex, 2 AES base64). */
    private static boolean passwordMatches(User u, String sent, String type) {
        if (String.valueOf(u.pwdType).equals(type)) {
            return u.pwdType == 1 ? u.password.equalsIgnoreCase(sent) : u.password.equals(sent);
        }
        if (u.pwdType != 0) {
            return false;
        }
        String password = u.password;
        try {
            switch (type) {
                case "1":
                    return hex(MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8))).equalsIgnoreCase(sent);
                case "2":
                    Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
                    c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(PWD_KEY, "AES"));
                    return Base64.getEncoder().encodeToString(c.doFinal(password.getBytes(StandardCharsets.UTF_8))).equals(sent);
                default:
                    return password.equals(sent);
            }
        } catch (Exception e) {
            return false;
        }
    }

    private void kickSession(Session s) {
        s.send(new Frame(810).p("5").h("Desc", "Your account logged in on another device").h("ack", nextAck()));
        String user = s.user;
        s.user = null;
        offline(user);
    }

    /**
     * A session of the user left. With none left, its unacknowledged notices go out again at its
     * next 600 and the others see it offline (802, status 0).
     */
    private void offline(String userId) {
        if (userId == null || online(userId) != null) {
            return;
        }
        for (Pending p : pending) {
            if (p.user.equals(userId)) {
                p.sent = false;
            }
        }
        for (Session o : sessions) {
            if (o.user != null) {
                o.send(new Frame(802).p("0", userId, ssid, name(userId), "0"));
            }
        }
    }

    Session online(String userId) {
        for (Session s : sessions) {
            if (userId != null && userId.equals(s.user)) {
                return s;
            }
        }
        return null;
    }

    private String nextAck() {
        return "A" + (seq++);
    }

    /** Sends a notice that waits for an ACK (604/449) and is kept for the user while offline. */
    private void notice(String userId, Frame f, Runnable onAck) {
        Pending p = new Pending();
        p.ack = nextAck();
        p.user = userId;
        p.frame = f.h("ack", p.ack).h("AckParam", p.ack);
        p.onAck = onAck;
        pending.add(p);
        Session s = online(userId);
        if (s != null) {
            p.sent = true;
            s.send(f);
        }
    }

    private void flush(String userId) {
        Session s = online(userId);
        for (Pending p : pending) {
            if (s != null && p.user.equals(userId) && !p.sent) {
                p.sent = true;
                s.send(p.frame);
            }
        }
    }

    private void ack(Frame f) {
        for (Pending p : new ArrayList<>(pending)) {
            if (f.params.contains(p.ack)) {
                pending.remove(p);
                if (p.onAck != null) {
                    p.onAck.run();
                }
            }
        }
    }

    // ---------------------------------------------------------------- users

    private String name(String id) {
        User u = users.get(id);
        return u == null ? id : u.name();
    }

    private void setUserInfo(Session s, User me, Frame f) {
        Map<String, String> info = parseInfo(f.text());
        if (!s.user.equals(f.param(0)) || info.isEmpty()) {
            Frame r = Frame.reply(f);
            r.status = 1;
            s.send(r.p("3"));
            return;
        }
        me.info.putAll(info);
        if (info.containsKey("DEPTID")) {
            me.dept = info.get("DEPTID");
            orgVersion++;
        }
        s.send(Frame.reply(f).p(me.id).body(f.body));
        for (String id : users.keySet()) {
            if (!id.equals(me.id)) {
                notice(id, new Frame(807).p(me.id).body(f.body), null);
            }
        }
    }

    /**
     * Scan-to-login (266): the logged-in user confirms the login code (guid) another client shows,
     * sending it with the company name (SCName) and the password (AES, as login type 2).
     */
    private void scanLogin(Session s, User me, Frame f) {
        Frame r = Frame.reply(f);
        if (f.param(0).isEmpty() || !f.param(1).equalsIgnoreCase(ssid) || !passwordMatches(me, f.param(2), "2")) {
            r.status = 1;
            s.send(r.p(ERR_PASSWORD));
            return;
        }
        scanLogins.put(f.param(0), me.id);
        s.send(r.p(f.param(0)));
    }

    /** The user who confirmed a scanned login code, or null. */
    public synchronized String scanLoginUser(String code) {
        return scanLogins.get(code);
    }

    private void changePassword(Session s, User me, Frame f) {
        Frame r = Frame.reply(f);
        if (!passwordMatches(me, f.header("OldPwd"), f.param(0))) {
            r.status = 1;
            s.send(r.p(ERR_PASSWORD));
            return;
        }
        me.password = f.header("NewPwd");
        me.pwdType = intOf(f.param(0));
        s.send(r.p(f.param(0)));
        for (Session o : sessions) {
            if (o != s && me.id.equals(o.user)) {
                o.send(new Frame(808).p(me.id).h("ack", nextAck()));
            }
        }
    }

    static Map<String, String> parseInfo(String xml) {
        Map<String, String> m = new LinkedHashMap<>();
        java.util.regex.Matcher mt = java.util.regex.Pattern
                .compile("<i\\s+s1=\"([^\"]*)\"\\s*>(?:<!\\[CDATA\\[)?(.*?)(?:\\]\\]>)?</i>", java.util.regex.Pattern.DOTALL).matcher(xml);
        while (mt.find()) {
            m.put(mt.group(1), unxml(mt.group(2)));
        }
        return m;
    }

    private String infoXml(User u, String tags) {
        StringBuilder sb = new StringBuilder("<u>");
        if (u != null) {
            List<String> wanted = tags.isEmpty() ? null : java.util.Arrays.asList(tags.split("[;,]"));
            for (Map.Entry<String, String> e : u.info.entrySet()) {
                if (wanted == null || wanted.contains(e.getKey())) {
                    sb.append("<i s1=\"").append(e.getKey()).append("\">").append(xml(e.getValue())).append("</i>");
                }
            }
        }
        return sb.append("</u>").toString();
    }

    private String orgXml() {
        StringBuilder sb = new StringBuilder("<ao>");
        for (Dept d : depts.values()) {
            if (d.parent.isEmpty()) {
                deptXml(sb, d);
            }
        }
        return sb.append("</ao>").toString();
    }

    private void deptXml(StringBuilder sb, Dept d) {
        sb.append("<o s1=\"").append(xml(d.parent)).append("\" s2=\"").append(xml(d.id)).append("\" s3=\"").append(xml(d.name))
                .append("\" s4=\"").append(d.index).append("\">");
        for (Dept c : depts.values()) {
            if (c.parent.equals(d.id)) {
                deptXml(sb, c);
            }
        }
        for (User u : users.values()) {
            if (u.dept.equals(d.id)) {
                sb.append("<u s1=\"").append(xml(u.id)).append("\" s2=\"").append(xml(u.name())).append("\" s3=\"").append(u.index).append("\"/>");
            }
        }
        sb.append("</o>");
    }

    private String usersXml() {
        StringBuilder sb = new StringBuilder("<ui>");
        for (User u : users.values()) {
            Map<String, String> i = u.info;
            // attributes as the running client's UserListResponse reads them
            String[][] attrs = {{"s1", u.id}, {"s2", i.get("NAME")}, {"s3", u.dept}, {"s5", i.get("PIC")}, {"s7", i.get("JOB")},
                    {"s8", i.get("ROOMNUMBER")}, {"s9", i.get("OPHONE")}, {"s10", i.get("MOBILE")}, {"s11", i.get("EMAIL")},
                    {"s14", i.get("SEX")}, {"s15", i.get("NOTE")}, {"s17", i.get("LEVEL")}, {"s20", online(u.id) != null ? "1" : "0"}};
            sb.append("<u");
            for (String[] a : attrs) {
                if (a[1] != null && !a[1].isEmpty()) {
                    sb.append(' ').append(a[0]).append("=\"").append(xml(a[1])).append('"');
                }
            }
            sb.append("><s6>").append(xml(i.getOrDefault("NOTE", ""))).append("</s6></u>");
        }
        return sb.append("</ui>").toString();
    }

    private String groupsXml(User me) {
        StringBuilder sb = new StringBuilder("<gl>");
        int i = 0;
        for (Group g : groups.values()) {
            if (g.members.containsKey(me.id)) {
                User o = users.get(g.owner);
                sb.append("<g s1=\"").append(xml(g.id)).append("\" s2=\"").append(xml(g.name)).append("\" s4=\"").append(xml(g.owner))
                        .append("\" s5=\"").append(ssid).append("\" s6=\"").append(xml(o == null ? "" : o.name())).append("\" s7=\"")
                        .append(xml(g.pic)).append("\" n3=\"").append(g.type).append("\" n10=\"").append(g.userCount).append("\" n11=\"")
                        .append(g.flag).append("\" n12=\"").append(g.viAce).append("\" n13=\"").append(i++).append("\" s17=\"")
                        .append(g.createDate).append("\" n18=\"").append(g.members.size()).append("\"><s14>").append(xml(g.note))
                        .append("</s14><s15>").append(xml(g.desc)).append("</s15><s16>").append(xml(g.tag)).append("</s16></g>");
            }
        }
        return sb.append("</gl>").toString();
    }

    private String appsXml() {
        StringBuilder sb = new StringBuilder("<al>");
        for (String[] a : apps) {
            // attributes are read by position: 0 id, 1 name, 2 icon, 3 desc, 5 url, 8 index, 9 code, 11 shown
            String[] v = {a[1], a[2], a[3], a[4], "0", a[5], "", "", a[6], a[7], "", a[8]};
            sb.append("<a");
            for (int i = 0; i < v.length; i++) {
                sb.append(" a").append(i).append("=\"").append(xml(v[i])).append('"');
            }
            sb.append("/>");
        }
        return sb.append("</al>").toString();
    }

    // ---------------------------------------------------------------- 1:1 messages

    private void sendNormal(Session s, User me, Frame f) {
        Msg m = new Msg();
        m.id = f.header("MsgID");
        m.from = me.id;
        // receivers are "id" or "id@ssid", several ones comma separated (mass message)
        m.to = f.param(0).replaceAll("@[^,]*", "");
        m.subject = f.header("Subject");
        m.flag = f.header("MsgFlag").isEmpty() ? "0" : f.header("MsgFlag");
        m.type = f.header("MsgType").isEmpty() ? "0" : f.header("MsgType");
        m.sourceId = f.header("SourceMsgID");
        m.extData = f.header("ExtData");
        m.attachments = f.header("Attachments");
        m.contentType = f.header("Content-Type");
        m.body = f.body;
        if (m.id.isEmpty() || m.to.isEmpty()) {
            Frame r = Frame.reply(f);
            r.status = 1;
            s.send(r.p("3"));
            return;
        }
        routeMessage(m);
        s.send(Frame.reply(f).p(m.id, m.date));
    }

    private void routeMessage(Msg m) {
        m.date = System.currentTimeMillis();
        m.dataPath = "msg/" + m.id;
        StringBuilder receivers = new StringBuilder();
        for (String id : m.to.split(",")) {
            receivers.append(receivers.length() == 0 ? "" : "|").append(id).append(';').append(name(id));
        }
        m.receivers = receivers.toString();
        messages.put(m.id, m);
        for (String to : m.to.split(",")) {
            final String receiver = to;
            notice(to, new Frame(800).p(m.id, m.from, ssid, name(m.from), m.date)
                    .h("Subject", m.subject).h("MsgFlag", m.flag).h("MsgType", m.type).h("SourceMsgID", m.sourceId)
                    .h("MsgExtType", "").h("FolderName", "").h("DataPath", m.dataPath).h("isreaded", "0"), () ->
                    notice(m.from, new Frame(801).p(m.id, receiver), null));
        }
    }

    private void fetchNormal(Session s, Frame f) {
        Msg m = messages.get(f.param(0));
        Frame r = Frame.reply(f);
        if (m == null || m.groupId != null) {
            r.status = 1;
            s.send(r.p("4"));
            return;
        }
        s.send(r.p(m.id, m.from, ssid, name(m.from), "0")
                .h("Content-Type", m.contentType).h("senddate", m.date).h("Subject", m.subject).h("MsgType", m.type)
                .h("MsgFlag", m.flag).h("MsgExtType", "").h("opendate", "0").h("ExtData", m.extData)
                .h("Receive-Users", m.receivers).h("DataPath", m.dataPath).body(m.body));
    }

    private void readNormal(Session s, Frame f) {
        s.send(Frame.reply(f).p(f.param(0)).h("LastModify", System.currentTimeMillis()));
        Msg m = messages.get(f.param(0));
        for (Session o : sessions) {
            if (o != s && (s.user.equals(o.user) || (m != null && m.from.equals(o.user)))) {
                o.send(new Frame(811).p(f.param(0), s.user).h("ack", nextAck()));
            }
        }
    }

    private void revoke(Session s, User me, Frame f) {
        Msg m = messages.get(f.header("msgid"));
        Frame r = Frame.reply(f);
        if (m == null || !m.from.equals(me.id)) {
            r.status = 1;
            s.send(r.p("1"));
            return;
        }
        m.revoked = true;
        long now = System.currentTimeMillis();
        s.send(r.p("0", now));
        List<String> to = new ArrayList<>();
        if (m.groupId != null) {
            to.addAll(groups.containsKey(m.groupId) ? groups.get(m.groupId).members.keySet() : new ArrayList<>());
        } else {
            to.addAll(java.util.Arrays.asList(m.to.split(",")));
        }
        for (String id : to) {
            if (!id.equals(me.id)) {
                // params as the running client's RevokeMsgResponse reads them: sender, sender name, receiver
                notice(id, new Frame(820).p(me.id, me.name(), id).h("FGUID", f.header("fguid")).h("MsgID", m.id)
                        .h("GroupID", m.groupId == null ? "" : m.groupId).h("Platform", s.platform), null);
            }
        }
    }

    private void collect(Session s, User me, Frame f) {
        Frame r = Frame.reply(f);
        if (f.code == 610) {
            String id = "C" + (seq++);
            long now = System.currentTimeMillis();
            me.collects.add(new String[]{id, f.param(0), f.param(1), f.header("Content-Type"), String.valueOf(now), f.param(2), f.text()});
            s.send(r.p(id, now));
        } else if (f.code == 611) {
            StringBuilder sb = new StringBuilder("<ml>");
            for (String[] c : me.collects) {
                sb.append("<m s1=\"").append(xml(c[0])).append("\" s2=\"").append(xml(c[1])).append("\" s3=\"").append(xml(c[2]))
                        .append("\" s4=\"").append(xml(c[3])).append("\" s5=\"").append(c[4]).append("\" s6=\"").append(xml(c[5]))
                        .append("\"><d>").append(xml(c[6])).append("</d></m>");
            }
            s.send(r.body(sb.append("</ml>").toString()));
        } else {
            boolean removed = me.collects.removeIf(c -> c[0].equals(f.param(0)));
            s.send(r.p(removed ? "0" : "1"));
        }
    }

    // ---------------------------------------------------------------- AV signalling

    private void av(Session s, User me, Frame f) {
        long now = System.currentTimeMillis();
        s.send(Frame.reply(f).p(f.param(0), f.param(1)));
        if (f.code == 607) {
            notice(f.param(3), new Frame(822).p(f.param(0), f.param(1), ssid, me.id, me.name(), s.platform, now)
                    .h("Subject", f.header("Subject")).h("Content-Type", f.header("Content-Type")).body(f.body), null);
        } else if (f.code == 608) {
            notice(f.param(3), new Frame(823).p(f.param(0), f.param(1), ssid, me.id, me.name(), s.platform, now, f.param(5))
                    .h("Subject", f.header("Subject")).h("Reason", f.header("Reason")).h("Content-Type", f.header("Content-Type"))
                    .body(f.body), null);
        } else {
            String[] ids = f.param(3).split("[,;|]");
            StringBuilder receivers = new StringBuilder();
            for (String id : ids) {
                receivers.append(receivers.length() == 0 ? "" : "|").append(id).append(';').append(name(id));
            }
            for (String id : ids) {
                if (!id.isEmpty() && !id.equals(me.id)) {
                    notice(id, new Frame(825).p(f.param(0), f.param(1), ssid, me.id, me.name(), s.platform, now)
                            .h("Subject", f.header("Subject")).h("ExtData", f.header("ExtData"))
                            .h("Content-Type", f.header("Content-Type")).h("Receive-Users", receivers).body(f.body), null);
                }
            }
        }
    }

    // ---------------------------------------------------------------- groups

    private void group(Session s, User me, Frame f) {
        Frame r = Frame.reply(f);
        Group g = groups.get(f.param(0));
        if (f.code == 401) {
            g = new Group();
            g.id = "G" + (seq++);
            g.type = intOf(f.param(0));
            g.name = f.param(1);
            g.owner = me.id;
            g.createDate = String.valueOf(System.currentTimeMillis());
            g.desc = f.header("Desc");
            g.tag = f.header("tag");
            g.pic = f.header("pic");
            g.viAce = intOf(f.header("vistace"));
            if (!f.header("usercount").isEmpty()) {
                g.userCount = intOf(f.header("usercount"));
            }
            g.members.put(me.id, new String[]{"0", ""});
            groups.put(g.id, g);
            s.send(r.p(g.type, g.name, g.id, g.createDate));
            // first members may come with the create request (ssids / ssidN_userinfos)
            for (String[] u : usersOf(f)) {
                if (users.containsKey(u[0]) && !g.members.containsKey(u[0])) {
                    g.members.put(u[0], new String[]{"0", ""});
                    notice(u[0], groupCreated("NUA", g), null);
                }
            }
            return;
        }
        if (f.code == 412) {
            StringBuilder data = new StringBuilder();
            List<String> asked = java.util.Arrays.asList(f.header("IDs").split("[|,;]"));
            for (Group each : groups.values()) {
                if (each.members.containsKey(me.id) && (f.header("IDs").isEmpty() || asked.contains(each.id))) {
                    data.append(data.length() == 0 ? "" : "|").append(each.id).append(';').append(me.shield.getOrDefault(each.id, 0));
                }
            }
            if (data.length() == 0) {
                r.status = 1;
                r.p("0");
            }
            s.send(r.h("Data", data));
            return;
        }
        if (f.code == 411) {
            String[] d = f.header("Data").split(";");
            me.shield.put(d[0], d.length > 1 ? intOf(d[1]) : 0);
            s.send(r.p(d[0]));
            return;
        }
        if (g == null || !g.members.containsKey(me.id)) {
            r.status = 1;
            s.send(r.p("5"));
            return;
        }
        boolean owner = me.id.equals(g.owner);
        switch (f.code) {
            case 402: // quit
                g.members.remove(me.id);
                s.send(r.p(g.id, g.name));
                toMembers(g, null, new Frame(803).p("ERA", g.id).h("ssid", ssid).h("ssid1_userinfos", me.id + ";" + me.name()));
                break;
            case 403: // rename
            case 406: // settings
                if (f.code == 403) {
                    g.name = f.param(1);
                } else {
                    g.name = f.param(1).isEmpty() ? g.name : f.param(1);
                    g.desc = f.header("Desc");
                    g.pic = f.header("Pic");
                    g.note = f.header("Note");
                    g.tag = f.header("Tag");
                    g.flag = intOf(f.header("Flag"));
                    g.viAce = intOf(f.header("ViAce"));
                }
                s.send(f.code == 403 ? r.p(g.id, g.name) : r.p(g.id));
                toMembers(g, s, new Frame(803).p("EGM", g.id, g.name).h("Desc", g.desc).h("Pic", g.pic).h("Note", g.note)
                        .h("Flag", g.flag).h("usercount", g.userCount).h("Status", "1"));
                break;
            case 404: // dismiss
                if (!owner) {
                    r.status = 1;
                    s.send(r.p("6"));
                    return;
                }
                groups.remove(g.id);
                s.send(r.p(g.id));
                toMembers(g, s, new Frame(803).p("EGF", g.id));
                break;
            case 405:
                User o = users.get(g.owner);
                s.send(r.p(g.id, g.name, g.type, g.userCount, g.flag, g.createDate, g.members.size()).h("Desc", g.desc).h("pic", g.pic)
                        .h("note", g.note).h("Tag", g.tag).h("Flag", g.flag).h("OwID", g.owner).h("OwSSID", ssid)
                        .h("OwName", o == null ? "" : o.name()).h("ViAce", g.viAce));
                break;
            case 407: // owner change
                String newOwner = f.header("OwID");
                if (!owner || !g.members.containsKey(newOwner)) {
                    r.status = 1;
                    s.send(r.p("6"));
                    return;
                }
                g.owner = newOwner;
                s.send(r.p(g.id, newOwner));
                toMembers(g, s, new Frame(803).p("EGT", g.id, g.name, newOwner, ssid));
                break;
            case 409: // managers
                for (String id : f.header("Users").split("[|,]")) {
                    if (g.members.containsKey(id)) {
                        g.members.get(id)[0] = f.param(1);
                    }
                }
                s.send(r.p(g.id).h("Users", f.header("Users")));
                toMembers(g, s, new Frame(803).p("NRO", g.id, g.name, f.param(1)).h("Users", f.header("Users")));
                break;
            case 413: // notice
                g.notice = new String[]{"N" + (seq++), me.id, me.name(), String.valueOf(System.currentTimeMillis()), f.header("notice")};
                s.send(r.p(g.id, g.notice[0], g.notice[3]));
                toMembers(g, s, new Frame(803).p("NNC", g.id, g.name, me.id).h("Notice", g.notice[4]));
                break;
            case 414:
                if (g.notice == null) {
                    r.status = 1;
                    s.send(r.p("7"));
                    return;
                }
                s.send(r.p(g.id, g.notice[0], g.notice[1], ssid, g.notice[2], g.notice[3]).h("Notice", g.notice[4]));
                break;
            case 416: {
                StringBuilder sb = new StringBuilder("<gu>");
                int i = 0;
                for (Map.Entry<String, String[]> e : g.members.entrySet()) {
                    sb.append("<u s1=\"").append(xml(e.getKey())).append("\" s2=\"").append(ssid).append("\" s3=\"").append(xml(e.getValue()[1]))
                            .append("\" n4=\"").append(e.getValue()[0]).append("\" n5=\"").append(i++).append("\"/>");
                }
                s.send(r.p(g.id).body(sb.append("</gu>").toString()));
                break;
            }
            case 417: { // add members
                List<String[]> added = usersOf(f);
                StringBuilder infos = new StringBuilder();
                for (String[] u : added) {
                    if (users.containsKey(u[0]) && !g.members.containsKey(u[0])) {
                        g.members.put(u[0], new String[]{"0", ""});
                        infos.append(infos.length() == 0 ? "" : "|").append(u[0]).append(';').append(name(u[0]));
                    }
                }
                s.send(r.p(g.id, g.name));
                for (String id : infos.toString().isEmpty() ? new String[0] : infos.toString().split("\\|")) {
                    notice(id.split(";")[0], groupCreated("NUA", g), null);
                }
                toMembers(g, null, new Frame(803).p("EUA", g.id).h("ssid", ssid).h("ssid1_userinfos", infos));
                break;
            }
            case 418: { // remove members
                if (!owner && !"1".equals(g.members.get(me.id)[0])) {
                    r.status = 1;
                    s.send(r.p("6"));
                    return;
                }
                StringBuilder infos = new StringBuilder();
                for (String[] u : usersOf(f)) {
                    if (g.members.remove(u[0]) != null) {
                        infos.append(infos.length() == 0 ? "" : "|").append(u[0]).append(';').append(name(u[0]));
                        notice(u[0], new Frame(803).p("NRA", g.id), null);
                    }
                }
                s.send(r.p(g.id, g.name));
                toMembers(g, null, new Frame(803).p("ERA", g.id).h("ssid", ssid).h("ssid1_userinfos", infos));
                break;
            }
            case 419:
                sendGroup(s, me, g, f);
                break;
            case 420: {
                Msg m = messages.get(f.param(1));
                if (m == null || !g.id.equals(m.groupId)) {
                    r.status = 1;
                    s.send(r.p("4"));
                    return;
                }
                // sendName/contentType: the same values under the names the running client reads
                s.send(r.p(g.id, m.id).h("senderid", m.from).h("senderssid", ssid).h("sendername", name(m.from))
                        .h("sendName", name(m.from)).h("senddate", m.date).h("subject", m.subject).h("msgtype", m.type)
                        .h("msgflag", m.flag).h("content-type", m.contentType).h("contentType", m.contentType)
                        .h("ExtData", m.extData).body(m.body));
                break;
            }
            case 448:
                s.send(r.p(g.id, f.param(1)));
                for (Session other : sessions) {
                    if (other != s && s.user.equals(other.user)) {
                        other.send(new Frame(812).p(g.id, s.user, f.param(1)).h("ack", nextAck()));
                    }
                }
                break;
            case 456: {
                String[] m = g.members.get(f.param(1));
                if (m == null) {
                    r.status = 1;
                    s.send(r.p("5"));
                    return;
                }
                m[1] = f.param(2);
                s.send(r.p(g.id, f.param(1), f.param(2)));
                toMembers(g, s, new Frame(803).p("NNN", g.id, g.name, f.param(1), f.param(2), System.currentTimeMillis(), me.id, me.name()));
                break;
            }
            default:
                s.send(r.p(g.id));
        }
    }

    private Frame groupCreated(String opt, Group g) {
        User o = users.get(g.owner);
        return new Frame(803).p(opt, g.id, g.name, g.createDate, g.owner, ssid, o == null ? "" : o.name(), "", g.userCount, g.members.size())
                .h("Type", g.type).h("Desc", g.desc).h("Pic", g.pic).h("Note", g.note).h("Flag", g.flag);
    }

    /** A notice to every member of the group except the session that made the change. */
    private void toMembers(Group g, Session except, Frame f) {
        for (String id : g.members.keySet()) {
            if (except == null || !id.equals(except.user)) {
                notice(id, copy(f), null);
            }
        }
    }

    private static Frame copy(Frame f) {
        Frame c = new Frame(f.code);
        c.params.addAll(f.params);
        c.headers.putAll(f.headers);
        c.body = f.body;
        return c;
    }

    private void sendGroup(Session s, User me, Group g, Frame f) {
        Msg m = new Msg();
        m.id = f.header("MsgID");
        m.from = me.id;
        m.groupId = g.id;
        m.subject = f.header("Subject");
        m.flag = f.header("MsgFlag").isEmpty() ? "0" : f.header("MsgFlag");
        m.type = f.header("MsgType").isEmpty() ? "11" : f.header("MsgType");
        m.extData = f.header("ExtData");
        m.attachments = f.header("Attachments");
        m.contentType = f.header("Content-Type");
        m.body = f.body;
        m.date = System.currentTimeMillis();
        m.dataPath = "gmsg/" + m.id;
        messages.put(m.id, m);
        s.send(Frame.reply(f).p(m.id, m.date));
        for (String id : g.members.keySet()) {
            if (!id.equals(me.id)) {
                // params as the running client's GroupMsgNotifyResponse reads them
                notice(id, new Frame(804).p(g.id, me.id, me.name(), m.id, m.date, m.type, m.flag).h("Subject", m.subject)
                        .h("DataPath", m.dataPath).h("isreaded", "0"), null);
            }
        }
    }

    /** Users of a request: ssids "a,b" and ssidN_userinfos "id;name|id;name" (or ids only). */
    private static List<String[]> usersOf(Frame f) {
        List<String[]> list = new ArrayList<>();
        String ssids = f.header("ssids").isEmpty() ? f.header("ssid") : f.header("ssids");
        int n = ssids.isEmpty() ? 1 : ssids.split(",").length;
        for (int i = 1; i <= n; i++) {
            for (String u : f.header("ssid" + i + "_userinfos").split("\\|")) {
                if (!u.isEmpty()) {
                    list.add(u.split(";"));
                }
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- friends

    private void friend(Session s, User me, Frame f) {
        Frame r = Frame.reply(f);
        long now = System.currentTimeMillis();
        switch (f.code) {
            case 500: {
                StringBuilder sb = new StringBuilder("<fl>");
                for (Map.Entry<String, String[]> e : me.groupings.entrySet()) {
                    sb.append("<g s1=\"").append(xml(e.getKey())).append("\" s2=\"").append(xml(e.getValue()[0])).append("\" s3=\"")
                            .append(e.getValue()[1]).append("\"/>");
                }
                for (Map.Entry<String, String> e : me.friends.entrySet()) {
                    sb.append("<u s1=\"").append(xml(e.getKey())).append("\" s3=\"").append(xml(e.getValue())).append("\"/>");
                }
                s.send(r.p(f.param(0), now).body(sb.append("</fl>").toString()));
                break;
            }
            case 501:
            case 502:
                for (String id : f.param(0).split("[,;|]")) {
                    if (f.code == 501 && users.containsKey(id)) {
                        me.friends.put(id, f.header("GroupID"));
                    } else {
                        me.friends.remove(id);
                    }
                }
                s.send(r.p(f.param(0)).h("GroupID", f.header("GroupID")));
                break;
            case 503: {
                String id = "fg" + (seq++);
                me.groupings.put(id, new String[]{f.param(0), String.valueOf(now)});
                s.send(r.p(f.param(0), id, now));
                break;
            }
            case 504:
            case 505:
                if (!me.groupings.containsKey(f.param(0))) {
                    r.status = 1;
                    s.send(r.p("8"));
                    return;
                }
                if (f.code == 504) {
                    me.groupings.get(f.param(0))[0] = f.param(1);
                    s.send(r.p(f.param(0), f.param(1)));
                } else {
                    me.groupings.remove(f.param(0));
                    me.friends.values().removeIf(f.param(0)::equals);
                    s.send(r.p(f.param(0)));
                }
                break;
            case 506:
                for (String id : f.param(0).split("[,;|]")) {
                    if (me.friends.containsKey(id)) {
                        me.friends.put(id, f.header("NewGroupID"));
                    }
                }
                s.send(r.p(f.param(0)).h("OldGroupID", f.header("OldGroupID")).h("NewGroupID", f.header("NewGroupID")));
                break;
            case 507: { // invite
                String gid = f.param(0).isEmpty() ? "I" + (seq++) : f.param(0);
                String to = f.param(1);
                if (!users.containsKey(to) || to.equals(me.id)) {
                    r.status = 1;
                    s.send(r.p("1"));
                    return;
                }
                invitations.put(gid, new String[]{me.id, to, f.header("GroupID")});
                s.send(r.p(gid, to, name(to), now).h("GroupID", f.header("GroupID")).h("Desc", f.header("Desc")));
                notice(to, new Frame(819).p("NIVU", gid, me.id, me.name(), now).h("GroupID", f.header("GroupID"))
                        .h("Desc", f.header("Desc")), null);
                break;
            }
            case 508: { // accept / refuse
                String[] inv = invitations.get(f.param(0));
                if (inv == null) {
                    for (Map.Entry<String, String[]> e : invitations.entrySet()) {
                        if (e.getValue()[0].equals(f.param(1)) && e.getValue()[1].equals(me.id)) {
                            inv = e.getValue();
                        }
                    }
                }
                if (inv == null || !inv[1].equals(me.id)) {
                    r.status = 1;
                    s.send(r.p("9"));
                    return;
                }
                invitations.values().remove(inv);
                String reply = f.header("ReplyStatus").isEmpty() ? "0" : f.header("ReplyStatus");
                if ("0".equals(reply)) {
                    String mine = f.header("InvitedGroupID").isEmpty() ? me.groupings.keySet().iterator().next() : f.header("InvitedGroupID");
                    me.friends.put(inv[0], mine);
                    User inviter = users.get(inv[0]);
                    inviter.friends.put(me.id, inv[2].isEmpty() ? inviter.groupings.keySet().iterator().next() : inv[2]);
                }
                s.send(r.p(f.param(0), inv[0], name(inv[0]), now).h("InvitedGroupID", f.header("InvitedGroupID"))
                        .h("Reason", f.header("Reason")).h("ReplyStatus", reply));
                // p1 is the new friend for the running client (GroupInviteReplyResponse.toUser), p2 in the older copy
                notice(inv[0], new Frame(819).p("NIVR", me.id, me.id, me.name(), now).h("GroupID", inv[2])
                        .h("InvitedGroupID", f.header("InvitedGroupID")).h("Reason", f.header("Reason")).h("ReplyStatus", reply), null);
                break;
            }
            case 510: { // delete friend
                String id = f.param(0);
                me.friends.remove(id);
                if (users.containsKey(id)) {
                    users.get(id).friends.remove(me.id);
                }
                s.send(r.p(id, name(id), now));
                notice(id, new Frame(819).p("NREM", me.id, me.name(), now), null);
                break;
            }
            default:
                s.send(r);
        }
    }

    // ---------------------------------------------------------------- helpers

    private static int intOf(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String xml(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String unxml(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    static void close(java.io.Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (IOException ignored) {
        }
    }
}
