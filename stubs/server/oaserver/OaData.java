// Stand-in for the OA server's data and rules (see OaServer): a small seed (users, departments,
// leaders, offices, rooms, apps, companies, documents) plus everything the calls add. Documents,
// applications and bulletins run through one process engine: each has a current step and handler;
// a submit records the step and hands the item on (or ends it), a take-back undoes the last step.
package oaserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

public class OaData {
    /** One person of the directory. */
    static class User {
        final String id, login, name, password, org, phone;

        User(String id, String login, String name, String password, String org, String phone) {
            this.id = id;
            this.login = login;
            this.name = name;
            this.password = password;
            this.org = org;
            this.phone = phone;
        }
    }

    /** A document, application, bulletin or trend on its way through the process. */
    public static class Flow {
        final String id, kind;
        final String creator;
        String handler = "";
        String step;
        String stepTime;
        int stepNo = 1;
        boolean over;
        boolean published;
        final Set<String> handled = new LinkedHashSet<>();
        final List<Map<String, Object>> steps = new ArrayList<>();
        public final Map<String, Object> f = new LinkedHashMap<>();

        Flow(String id, String kind, String creator, String step, String time) {
            this.id = id;
            this.kind = kind;
            this.creator = creator;
            this.step = step;
            this.stepTime = time;
        }

        public String workItemId() {
            return id + "-" + stepNo;
        }

        public String processId() {
            return "pi-" + id;
        }

        String s(String key) {
            Object v = f.get(key);
            return v == null ? "" : String.valueOf(v);
        }
    }

    static final String[][] KINDS = {{"income", "收文"}, {"outgoing", "发文"}, {"leave", "请假"}, {"out", "外出"},
            {"forget", "忘签"}, {"bbs", "电子公告"}, {"trend", "工作动态"}};

    private final Gson gson = new Gson();
    private final AtomicInteger ids = new AtomicInteger(100);
    private final KeyPair keyPair;
    final List<User> users = new ArrayList<>();
    /** What each user may do (authority codes, publishing, editing leader schedules, an outer mailbox, administering). */
    final Map<String, Set<String>> rights = new LinkedHashMap<>();
    final Map<String, String> sessions = new LinkedHashMap<>();
    public final Map<String, Flow> flows = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> files = new LinkedHashMap<>();
    final Map<String, byte[]> fileBytes = new LinkedHashMap<>();
    public final List<Map<String, Object>> schedules = new ArrayList<>();
    final List<Map<String, Object>> leaderDates = new ArrayList<>();
    final Map<String, List<Map<String, Object>>> officeWeeks = new LinkedHashMap<>();
    final Map<String, String> officePlans = new LinkedHashMap<>();
    final List<Map<String, Object>> keyEvents = new ArrayList<>();
    public final List<Map<String, Object>> meetings = new ArrayList<>();
    public final List<Map<String, Object>> sms = new ArrayList<>();
    public final List<Map<String, Object>> records = new ArrayList<>();
    /** The positions uploaded (wzoaUploadPosition.do), each as its query. */
    public final List<Map<String, Object>> positions = new ArrayList<>();
    /** Per user: the push registration id, brand and login state last sent (wzoaSubmitAppDeviceRegistrationID.do). */
    public final Map<String, Map<String, Object>> devices = new LinkedHashMap<>();
    /** Scanned login codes (checkId) confirmed, with the user who confirmed each (wzoaSetLoginUserId.do). */
    public final Map<String, String> scanLogins = new LinkedHashMap<>();
    /** Per user: position upload switched on (1) or off (0) (wzoaUpdatePositionState.do). */
    public final Map<String, Integer> positionStates = new LinkedHashMap<>();
    /** Per user and app ("user/appId"): the parameters committed for a web app, as sent (wzoaCommitParams.do). */
    public final Map<String, String> appParams = new LinkedHashMap<>();
    final List<Map<String, Object>> messages = new ArrayList<>();
    final List<Map<String, Object>> favorites = new ArrayList<>();
    final List<Map<String, Object>> labels = new ArrayList<>();
    final List<Map<String, Object>> mails = new ArrayList<>();
    final List<Map<String, Object>> outMails = new ArrayList<>();
    final List<Map<String, Object>> progress = new ArrayList<>();
    final List<Map<String, Object>> readBox = new ArrayList<>();
    final Map<String, List<String>> userApps = new LinkedHashMap<>();
    final List<Map<String, Object>> apps = new ArrayList<>();
    final List<Map<String, Object>> companies = new ArrayList<>();
    final List<String> holidays = new ArrayList<>();

    public OaData() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keyPair = generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        seed();
    }

    // ---------------------------------------------------------------- seed

    private void seed() {
        // The same people under the same ids (and names) as the IM server's seed (imserver/seed.txt): the forms
        // look the ids ContactActivity lists up in the IM directory.
        users.add(new User("zhangsan", "zhangsan", "Zhang San", "123456", "办公室", "13800000001"));
        users.add(new User("lisi", "lisi", "Li Si", "123456", "综合处", "13800000002"));
        users.add(new User("wangwu", "wangwu", "Wang Wu", "123456", "综合处", "13800000003"));
        users.add(new User("zhaoqi", "zhaoqi", "Zhao Qi", "123456", "财务处", "13800000004"));
        users.add(new User("zhangsan2", "zhangsan2", "Zhang San", "123456", "财务处", "13800000005"));
        rights.put("zhangsan", new LinkedHashSet<>(Arrays.asList("receiveDoc.total.index", "sendDoc.total.index",
                "receiveDoc.wait.read", "CanPub", "HasMail", "RequestLeaderScheduleEditRole")));
        rights.put("lisi", new LinkedHashSet<>(Arrays.asList("receiveDoc.total.index", "admin")));
        String today = day(new Date());
        addFile("f1", "关于安全生产检查的通知", ".txt", "关于开展安全生产检查的通知：各处室于本月底前完成自查。", 1);
        addFile("f2", "检查表", ".xls", "序号,项目,结果", 1);
        addFile("f3", "营业执照扫描件", ".pdf", "营业执照", 3);
        Flow in1 = flow("in1", "income", "lisi", "办公室拟办", "zhangsan", today);
        in1.f.put("title", "关于开展安全生产检查的通知");
        in1.f.put("unit", "市安全生产委员会");
        in1.f.put("docNo", "安委〔2026〕12号");
        in1.f.put("attachment", new ArrayList<>(Arrays.asList(files.get("f1"), files.get("f2"))));
        step(in1, "登记", "lisi", "已登记", today);
        Flow in2 = flow("in2", "income", "zhangsan", "领导批示", "lisi", today);
        in2.f.put("title", "关于年度预算编制的通知");
        in2.f.put("unit", "市财政局");
        in2.f.put("docNo", "财预〔2026〕3号");
        in2.handled.add("zhangsan");
        step(in2, "登记", "zhangsan", "已登记", today);
        Flow out1 = flow("og1", "outgoing", "wangwu", "办公室核稿", "zhangsan", today);
        out1.f.put("title", "关于召开年度工作会议的通知");
        out1.f.put("unit", "综合处");
        out1.f.put("docNo", "综〔2026〕8号");
        Flow bbs = flow("bb1", "bbs", "lisi", "发布", "", today);
        bbs.over = true;
        bbs.published = true;
        bbs.f.put("title", "元旦放假安排");
        bbs.f.put("content", "<p>元旦放假一天。</p>");
        Flow trend = flow("tr1", "trend", "wangwu", "发布", "", today);
        trend.over = true;
        trend.published = true;
        trend.f.put("title", "综合处完成年度总结");
        trend.f.put("content", "<p>综合处已完成年度总结。</p>");
        Flow trend2 = flow("tr2", "trend", "wangwu", "部门领导审批", "zhangsan", today);
        trend2.f.put("title", "第四季度工作动态");
        trend2.f.put("content", "<p>综合处第四季度工作动态。</p>");
        progress.add(m("workProcessId", "wp1", "title", "年度重点工作推进情况", "time", today,
                "author", name("wangwu"), "department", "综合处", "files", new ArrayList<>()));
        keyEvents.add(m("itemId", "ke1", "title", "安全生产检查", "content", "各处室完成自查", "department", "办公室",
                "depId", "o-办公室", "holdLeader", name("lisi"), "holdTime", today, "finishDate", "", "formUnit", "市安全生产委员会",
                "remark", "", "incomeId", "in1", "processId", "pi-in1", "flag", 0, "finished", false, "ideas", new ArrayList<>()));
        readBox.add(m("id", "rb1", "docId", "in2", "processInstanceId", "pi-in2", "title", "关于年度预算编制的通知",
                "type", "收文", "registerDate", today, "opinion", ""));
        String[][] appRows = {
                {"a1", "收文", "menu.sendRegister.receiveRegister", "1", "g1"}, {"a2", "发文", "menu.sendRegister.sendRegister", "1", "g1"},
                {"a3", "考勤", "menu.attendance", "1", "g1"}, {"a4", "日程", "menu.schedule", "1", "g1"},
                {"a5", "会议", "menu.meetManage", "1", "g2"}, {"a6", "短信", "menu.instantMessage.sms", "1", "g2"},
                {"a7", "信息发布", "menu.infomationPublish", "1", "g2"}, {"a8", "工作纪实", "menu.assessment.personalAssessment.personalDocumentary", "1", "g2"},
                {"a9", "待办", "menu.sendRegister.readLis", "1", "g2"}, {"a10", "企业名录", "im.uems", "1", "g2"},
                {"a11", "办事指南", "web.guide", "2", "g2"}};
        for (String[] r : appRows) {
            apps.add(m("appId", r[0], "appName", r[1], "appCode", r[2], "appType", Integer.parseInt(r[3]), "url",
                    r[3].equals("2") ? "http://127.0.0.1/guide?app=" + r[0] : "", "logoId", "logo-" + r[0], "group", r[4]));
        }
        companies.add(m("companyId", "c1", "companyName", "温州明达机械有限公司", "companyAddress", "鹿城区工业路1号",
                "source", "工商登记", "industryTypeId", "i1", "divisionId", "r11", "smj", "1", "files", new ArrayList<>(Arrays.asList("f3"))));
        companies.add(m("companyId", "c2", "companyName", "温州海丰食品有限公司", "companyAddress", "瓯海区食品路8号",
                "source", "工商登记", "industryTypeId", "i2", "divisionId", "r12", "smj", "0", "files", new ArrayList<>()));
        Calendar c = Calendar.getInstance();
        holidays.add(c.get(Calendar.YEAR) + "-01-01");
    }

    private Flow flow(String id, String kind, String creator, String step, String handler, String time) {
        Flow fl = new Flow(id, kind, creator, step, time);
        fl.handler = handler;
        fl.f.put("time", time);
        flows.put(id, fl);
        return fl;
    }

    private void addFile(String id, String name, String type, String text, int pages) {
        files.put(id, m("attachmentId", id, "name", name, "type", type));
        fileBytes.put(id, text.getBytes(StandardCharsets.UTF_8));
        files.get(id).put("pages", pages);
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    static int num(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    static String day(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** A date in the forms the app sends ("2026-1-5", "2026-01-05", "2026-01-05 09:30"), or null. */
    static Date parseDay(String s) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-M-d").parse(s.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    private String newId(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    User user(String id) {
        for (User u : users) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    String name(String userId) {
        User u = user(userId);
        return u == null ? "" : u.name;
    }

    String org(String userId) {
        User u = user(userId);
        return u == null ? "" : u.org;
    }

    static <T> List<T> page(List<T> list, Map<String, String> q, String pageKey, String countKey) {
        int pageNum = Math.max(1, num(q.get(pageKey)));
        int count = num(q.get(countKey));
        if (count <= 0) {
            return list;
        }
        int from = Math.min(list.size(), (pageNum - 1) * count);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + count)));
    }

    static boolean has(String text, String keyword) {
        return keyword == null || keyword.isEmpty() || (text != null && text.contains(keyword));
    }

    static byte[] png(int w, int h, String text, int argb) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(argb, true));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        g.drawString(str(text), 4, h / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- files

    byte[] fileBytes(String id) {
        return id == null ? null : fileBytes.get(id);
    }

    byte[] filePage(String id, int page) {
        Map<String, Object> file = files.get(id);
        if (file == null || page < 1 || page > num(str(file.get("pages")))) {
            return null;
        }
        return png(600, 800, file.get("name") + " " + page, 0xFF607D8B);
    }

    synchronized String upload(Map<String, String> q, Object[] file) {
        String id = newId("f");
        String name = (String) file[0];
        int dot = name.lastIndexOf('.');
        files.put(id, m("attachmentId", id, "name", dot > 0 ? name.substring(0, dot) : name,
                "type", dot > 0 ? name.substring(dot) : "", "pages", 1));
        fileBytes.put(id, (byte[]) file[1]);
        return id;
    }

    private List<Map<String, Object>> filesOf(String ids) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : str(ids).split(",")) {
            if (files.containsKey(id.trim())) {
                list.add(files.get(id.trim()));
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- login

    Map<String, Object> publicKey() {
        return m("flag", true, "msg", Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded()));
    }

    private String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private Map<String, Object> login(String login, String password) {
        for (User u : users) {
            if (u.login.equals(login) && u.password.equals(password)) {
                String session = UUID.randomUUID().toString();
                sessions.put(session, u.id);
                String json = gson.toJson(m("id", u.id, "name", u.name, "password", u.password, "sessionId", session, "userName", u.login));
                return m("result", json, "errMsg", "", "msg", "登录成功");
            }
        }
        return m("result", "", "errMsg", "用户名或密码错误", "msg", "");
    }

    private List<User> usersNamed(String text) {
        List<User> list = new ArrayList<>();
        for (User u : users) {
            if (u.login.equals(text) || u.name.equals(text) || u.phone.equals(text)) {
                list.add(u);
            }
        }
        return list;
    }

    private Map<String, Object> repeatName(String text) {
        List<User> found = usersNamed(text);
        if (found.isEmpty()) {
            return m("flag", false, "msg", "用户名错误");
        }
        if (found.size() == 1) {
            return m("flag", true, "msg", found.get(0).login);
        }
        Set<String> orgs = new LinkedHashSet<>();
        for (User u : found) {
            orgs.add(u.org);
        }
        return m("flag", false, "msg", orgs.size() < found.size() ? "同一部门有重名人员" : "多个部门有此人员");
    }

    // ---------------------------------------------------------------- the process engine

    static String kindName(String kind) {
        for (String[] k : KINDS) {
            if (k[0].equals(kind)) {
                return k[1];
            }
        }
        return kind;
    }

    /** The type a to-do shows and is filtered by (TodoNewActivity's cases). */
    static String todoName(String kind) {
        String name = kindName(kind);
        return kind.equals("bbs") || kind.equals("trend") ? name : name + "管理";
    }

    private static final String[][] STEPS = {{"p1", "部门领导审批"}, {"p2", "办公室审核"}, {"p3", "分管领导审批"}, {"p4", "归档"}, {"结束", "结束"}};

    static String stepName(String id) {
        for (String[] s : STEPS) {
            if (s[0].equals(id)) {
                return s[1];
            }
        }
        return id;
    }

    private List<Map<String, Object>> steps() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] s : STEPS) {
            list.add(m("id", s[0], "name", s[1]));
        }
        return list;
    }

    private void step(Flow fl, String stepName, String userId, String opinion, String begin) {
        fl.steps.add(m("processName", stepName, "personName", name(userId), "beginTime", begin, "endTime", now(),
                "opinion", opinion, "files", new ArrayList<>()));
    }

    /** Its current handler hands the item to its next step, or ends it ("结束" or nobody next). */
    private synchronized String advance(Flow fl, String userId, String workItemId, String nextProcess, String nextPersonId,
                                        String opinion) {
        if (fl == null || fl.over || !fl.handler.equals(userId)
                || (!str(workItemId).isEmpty() && !workItemId.equals(fl.workItemId()))) {
            return "false";
        }
        step(fl, fl.step, userId, opinion, fl.stepTime);
        fl.handled.add(userId);
        String next = str(nextPersonId).split(",")[0].trim();
        if ("结束".equals(nextProcess) || "结束节点".equals(nextProcess) || "p4".equals(nextProcess) || next.isEmpty()) {
            fl.over = true;
            fl.handler = "";
            fl.step = "结束";
        } else {
            fl.handler = next;
            fl.step = stepName(nextProcess);
        }
        fl.stepNo++;
        fl.stepTime = now();
        if (!fl.over) {
            notifyHandler(fl);
        }
        return "true";
    }

    /** Takes the item back from the handler it was last given to. */
    private synchronized String retrieve(Flow fl, String userId) {
        if (fl == null || fl.over || fl.steps.isEmpty()) {
            return "false";
        }
        Map<String, Object> last = fl.steps.get(fl.steps.size() - 1);
        if (!name(userId).equals(last.get("personName")) || userId.equals(fl.handler)) {
            return "false";
        }
        fl.steps.remove(fl.steps.size() - 1);
        fl.handler = userId;
        fl.step = str(last.get("processName"));
        fl.stepNo++;
        return "true";
    }

    private void notifyHandler(Flow fl) {
        messages.add(m("messageId", fl.id, "toId", fl.handler, "messageType", kindName(fl.kind),
                "processId", fl.processId(), "workItemId", fl.workItemId(), "title", title(fl), "content",
                name(fl.creator) + "：" + title(fl), "time", now(), "tag", "1", "state", 0));
    }

    private String title(Flow fl) {
        if (!fl.s("title").isEmpty()) {
            return fl.s("title");
        }
        return name(fl.creator) + kindName(fl.kind) + "申请";
    }

    private boolean involves(Flow fl, String u) {
        return fl.creator.equals(u) || fl.handled.contains(u) || fl.handler.equals(u);
    }

    /** The items of one kind a list tab shows: 1 to do, 2 in progress, 3 done, 0 all. */
    private List<Flow> flowList(String kind, String u, int flag, String keyword, Map<String, String> q) {
        Date from = parseDay(q.get("startTime"));
        Date to = parseDay(q.get("endTime"));
        List<Flow> list = new ArrayList<>();
        for (Flow fl : flows.values()) {
            if (!fl.kind.equals(kind) || !involves(fl, u) || !has(title(fl), keyword)) {
                continue;
            }
            boolean mine = fl.handler.equals(u) && !fl.over;
            boolean ok = flag == 1 ? mine : flag == 2 ? !fl.over && !mine : flag == 3 ? fl.over : true;
            Date start = parseDay(fl.s("startTime").isEmpty() ? fl.s("time") : fl.s("startTime"));
            if (ok && (from == null || start == null || !start.before(from)) && (to == null || start == null || !start.after(to))) {
                list.add(fl);
            }
        }
        return list;
    }

    private Flow flowById(String id) {
        Flow fl = flows.get(str(id));
        if (fl != null) {
            return fl;
        }
        for (Flow f : flows.values()) {
            if (f.processId().equals(id) || f.workItemId().equals(id)) {
                return f;
            }
        }
        return null;
    }

    private Map<String, Object> docJson(Flow fl) {
        List<Map<String, Object>> dataMap = new ArrayList<>();
        dataMap.add(m("key", fl.kind.equals("income") ? "来文标题" : "标题", "value", fl.s("title")));
        dataMap.add(m("key", "来文单位", "value", fl.s("unit")));
        dataMap.add(m("key", "文号", "value", fl.s("docNo")));
        dataMap.add(m("key", fl.kind.equals("income") ? "收文日期" : "发文日期", "value", fl.s("time")));
        dataMap.add(m("key", "当前步骤", "value", fl.step));
        Object attachment = fl.f.get("attachment");
        return m("id", fl.id, "workItemId", fl.workItemId(), "processId", fl.processId(), "currentStep", fl.step,
                "notOver", !fl.over, "supervisedDate", fl.s("supervisedDate"), "dataMap", dataMap,
                "attachment", attachment == null ? new ArrayList<>() : attachment, "attachment1", new ArrayList<>(),
                "title", fl.s("title"), "time", fl.s("time"));
    }

    private Map<String, Object> attendanceItem(Flow fl) {
        return m("attendanceId", fl.id, "processInstanceId", fl.processId(), "workItemId", fl.workItemId(),
                "personName", name(fl.creator), "department", org(fl.creator), "startTime", fl.s("startTime"),
                "endTime", fl.s("endTime"), "reason", fl.s("reason"), "time", fl.s("time"), "noSignDate", fl.s("noSignDate"));
    }

    private Map<String, Object> attendanceDetail(Flow fl) {
        return m("attendanceId", fl.id, "processId", fl.processId(), "workItemId", fl.workItemId(), "currentStep", fl.step,
                "notOver", !fl.over, "personId", fl.creator, "personName", name(fl.creator), "department", org(fl.creator),
                "applyTime", fl.s("time"), "startTime", fl.s("startTime"), "endTime", fl.s("endTime"),
                "beginHarfDay", num(fl.s("startType")), "endHarfDay", num(fl.s("endType")), "leaveDay", leaveDays(fl.f),
                "realLeaveDay", leaveDays(fl.f), "realBackTime", fl.s("realBackTime"), "reason", fl.s("reason"),
                "type", typeName(fl), "noSignDate", fl.s("noSignDate"), "noSignType", num(fl.s("noSignType")));
    }

    /** The type of a leave (RequestLeaveTypeList) or a going-out (OutgoingApplyActivity's 1 公出, 2 私出) by its name. */
    private static String typeName(Flow fl) {
        for (Map<String, Object> t : fl.kind.equals("out") ? OUT_TYPES : LEAVE_TYPES) {
            if (String.valueOf(t.get("typeNum")).equals(fl.s("type"))) {
                return str(t.get("type"));
            }
        }
        return fl.s("type");
    }

    static final List<Map<String, Object>> LEAVE_TYPES = Arrays.asList(m("type", "事假", "typeNum", 1), m("type", "病假", "typeNum", 2),
            m("type", "年休假", "typeNum", 3));
    static final List<Map<String, Object>> OUT_TYPES = Arrays.asList(m("type", "公出", "typeNum", 1), m("type", "私出", "typeNum", 2));

    /** Days between two half-day marks: startType/endType 1 = morning, 2 = afternoon. */
    static double leaveDays(Map<String, ?> f) {
        Date start = parseDay(str(f.get("startTime")));
        Date end = parseDay(str(f.get("endTime")));
        if (start == null || end == null) {
            return 0;
        }
        double days = (end.getTime() - start.getTime()) / 86400000L;
        return days + (num(str(f.get("endType"))) == 2 ? 1 : 0.5) - (num(str(f.get("startType"))) == 2 ? 0.5 : 0);
    }

    private String apply(String kind, String u, Map<String, String> q, String... keys) {
        Flow fl = flowById(q.get("attendanceId"));
        if (fl == null || !fl.kind.equals(kind)) {
            fl = flow(newId(kind.substring(0, 2)), kind, u, "申请", "", now());
        } else if (fl.over || !fl.handler.equals(u)) {
            return "false";
        }
        for (String k : keys) {
            fl.f.put(k, str(q.get(k)));
        }
        fl.f.put("time", str(q.get("time")).isEmpty() ? now() : q.get("time"));
        fl.f.put("attachment", filesOf(q.get("attachmentId")));
        fl.handler = u;
        return advance(fl, u, "", q.get("nextProcess"), q.get("nextPersonId"), str(q.get("reason")));
    }

    private Map<String, Object> bbsItem(Flow fl, String idKey) {
        return m(idKey, fl.id, "processInstanceId", fl.processId(), "workItemId", fl.workItemId(), "title", fl.s("title"),
                "time", fl.s("time"), "code", fl.s("stick"));
    }

    private Map<String, Object> bbsDetail(Flow fl, boolean personAuthor) {
        Object author = personAuthor ? m("personName", name(fl.creator), "personId", fl.creator) : name(fl.creator);
        return m("title", fl.s("title"), "author", author, "department", org(fl.creator), "departmentName", org(fl.creator),
                "time", fl.s("time"), "htmlContent", fl.s("content"), "infoRange", "全体", "stick", fl.s("stick"),
                "currentStep", fl.step, "notOver", !fl.over, "files", new ArrayList<>(), "imgs", new ArrayList<>());
    }

    private List<Map<String, Object>> published(String kind, String idKey, String keyword, String creator) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Flow fl : flows.values()) {
            if (fl.kind.equals(kind) && fl.published && has(fl.s("title"), keyword) && (creator == null || fl.creator.equals(creator))) {
                list.add(bbsItem(fl, idKey));
            }
        }
        return list;
    }

    private String submitBoard(String kind, String u, Map<String, String> q, String idKey) {
        Flow fl = flowById(q.get(idKey));
        if (fl == null) {
            fl = flow(newId(kind.substring(0, 2)), kind, u, "拟稿", u, now());
            fl.f.put("title", str(q.get("content")));
            fl.f.put("content", "<p>" + str(q.get("content")) + "</p>");
        }
        String result = advance(fl, u, q.get("workItemId"), q.get("nextProcess"), q.get("nextPersonId"), str(q.get("content")));
        if ("true".equals(result) && num(q.get("isPublished")) == 1) {
            fl.published = true;
        }
        return result;
    }

    // ---------------------------------------------------------------- schedules, weeks

    private List<Map<String, Object>> schedulesOn(String u, Date d) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> s : schedules) {
            Date start = parseDay(str(s.get("startTime")));
            Date end = parseDay(str(s.get("endTime")));
            if (u.equals(s.get("userId")) && start != null && d != null && !d.before(start) && (end == null || !d.after(end))) {
                list.add(s);
            }
        }
        return list;
    }

    /** The days of week number `week` of `year`, counted as java.util.Calendar does by default. */
    static List<Date> weekDays(int year, int week) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.WEEK_OF_YEAR, week);
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        List<Date> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            days.add(c.getTime());
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    static String weekDay(Date d) {
        return new SimpleDateFormat("EEEE", java.util.Locale.CHINA).format(d);
    }

    // ---------------------------------------------------------------- the calls

    /**
     * Answers one service call (name without "wzoa"/".do" prefix and suffix kept as sent); a String is sent
     * as text, anything else as JSON; null is "no such call".
     */
    synchronized Object call(String name, Map<String, String> q) {
        String who = str(q.get("userId"));
        if (who.isEmpty() && sessions.containsKey(q.get("sessionId"))) {
            who = sessions.get(q.get("sessionId"));
        }
        final String u = who;
        String name0 = name.startsWith("wzoa") ? name.substring(4) : name;
        switch (name0) {
            // login
            case "UserLogin":
                return login(str(q.get("userName")), str(q.get("password")));
            case "UserLoginByKey": {
                String login = decrypt(q.get("userName"));
                String password = decrypt(q.get("password"));
                return login(login == null ? str(q.get("userName")) : login, password == null ? str(q.get("password")) : password);
            }
            case "GetUserList": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (User one : usersNamed(str(q.get("arg0")))) {
                    list.add(m("userName", one.login, "org", one.org));
                }
                return m("result", gson.toJson(list), "errMsg", "", "msg", "");
            }
            case "GetUserNameByOthers":
                return m("result", gson.toJson(repeatName(str(q.get("arg0")))), "errMsg", "", "msg", "");
            case "GetAdministrators": {
                List<Map<String, Object>> admins = new ArrayList<>();
                for (User one : users) {
                    if (rights.getOrDefault(one.id, new LinkedHashSet<>()).contains("admin")) {
                        admins.add(m("userId", one.id, "userName", one.name));
                    }
                }
                return m("result", gson.toJson(admins), "errMsg", "", "msg", "");
            }
            case "GetAppInformation":
                return m("result", gson.toJson(m("version", "1.0", "url", "")), "errMsg", "", "msg", "");
            case "UploadPosition":
                positions.add(new LinkedHashMap<String, Object>(q));
                return "true";
            case "SubmitAppDeviceRegistrationID":
                devices.put(u, m("registrationID", str(q.get("registrationID")), "brand", str(q.get("brand")), "isLogin", num(q.get("isLogin"))));
                return "true";
            case "SetLoginUserId":
                scanLogins.put(str(q.get("checkId")), u);
                return "true";
            case "UpdatePositionState":
                positionStates.put(u, num(q.get("flag")));
                return "true";
            case "CommitParams":
                appParams.put(u + "/" + str(q.get("appId")), str(q.get("jsonStr")));
                return "true";
            case "RequestContacts": {
                Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
                for (User one : users) {
                    Map<String, Object> g = groups.computeIfAbsent(one.org, k -> m("groupName", k, "contacts", "", "contactIds", ""));
                    g.put("contacts", (str(g.get("contacts")).isEmpty() ? "" : g.get("contacts") + ",") + one.name);
                    g.put("contactIds", (str(g.get("contactIds")).isEmpty() ? "" : g.get("contactIds") + ",") + one.id);
                }
                return new ArrayList<>(groups.values());
            }
            case "RequestIsAllowAuthority":
            case "CanPub":
            case "HasMail":
            case "RequestLeaderScheduleEditRole":
                return String.valueOf(rights.getOrDefault(u, new LinkedHashSet<>())
                        .contains(name0.equals("RequestIsAllowAuthority") ? str(q.get("code")) : name0));
            case "RequestProcessIsOvertime": {
                // Overtime = the item's step has a time limit ("deadline", yyyy-MM-dd) that has passed.
                Flow fl = flowById(q.get("workItemId"));
                return String.valueOf(fl != null && !fl.s("deadline").isEmpty() && fl.s("deadline").compareTo(day(new Date())) < 0);
            }

            // documents
            case "RequestIncomeList":
            case "RequestOutgoingList": {
                List<Object> list = new ArrayList<>();
                for (Flow fl : flowList(name0.equals("RequestIncomeList") ? "income" : "outgoing", u, num(q.get("flag")), q.get("keyword"), q)) {
                    list.add(docJson(fl));
                }
                return page(list, q, "pageNum", "pageCount");
            }
            case "RequestIncomeDetail":
            case "RequestOutgoingDetail": {
                Flow fl = flowById(q.get("eventId"));
                return fl == null ? m() : docJson(fl);
            }
            case "SubmitIncome":
                return advance(flowById(q.get("eventId")), u, q.get("workItemId"), q.get("nextProcess"),
                        str(q.get("nextPersonId")).isEmpty() ? q.get("togetherId") : q.get("nextPersonId"), str(q.get("dealContent")));
            case "RetrieveProcessInstance":
                return retrieve(flowById(q.get("eventId")), u);
            case "GetProcessFlow":
            case "GetSenProcessFlow":
            case "GetReceiveProcessFlow": {
                Flow fl = flowById(str(q.get("eventId")).isEmpty() ? q.get("processInstanceId") : q.get("eventId"));
                if (fl == null) {
                    fl = flowById(q.get("processInstanceId"));
                }
                return fl == null ? new ArrayList<>() : fl.steps;
            }
            case "GetNextStepList":
            case "GetNextLeaveList":
            case "GetApplyNextStepList":
            case "GetNextNoSignList": {
                List<Map<String, Object>> list = steps();
                Flow fl = name0.equals("GetNextStepList") ? flowById(q.get("workItemId")) : null;
                if (!name0.equals("GetNextStepList") || (fl != null && !fl.kind.equals("income") && !fl.kind.equals("outgoing"))) {
                    // The attendance, bulletin and trend screens know the end step as "结束节点"
                    // (AttandenceDealActivity shows it as 归档/提交/发布; LeaveApplyActivity hides its handler).
                    list.remove(list.size() - 1);
                    list.set(list.size() - 1, m("id", "结束节点", "name", "结束节点"));
                }
                return list;
            }
            case "SubmitBatchReading": {
                int n = 0;
                for (String id : str(q.get("itemId")).split(",")) {
                    Flow fl = flowById(id.trim());
                    if (fl != null && fl.handler.equals(u) && "true".equals(advance(fl, u, "", "结束", "", "已阅"))) {
                        n++;
                    }
                }
                return String.valueOf(n > 0);
            }
            case "AddSupervision": {
                Flow fl = flowById(q.get("eventId"));
                keyEvents.add(m("itemId", newId("ke"), "title", fl == null ? "" : fl.s("title"), "content", "", "department",
                        str(q.get("department")), "depId", str(q.get("departmentId")), "holdLeader", str(q.get("leader")),
                        "holdTime", str(q.get("undertakeTime")), "finishDate", "", "formUnit", fl == null ? "" : fl.s("unit"),
                        "remark", "", "incomeId", str(q.get("eventId")), "processId", fl == null ? "" : fl.processId(),
                        "flag", 0, "finished", false, "ideas", new ArrayList<>()));
                if (fl != null) {
                    fl.f.put("supervisedDate", str(q.get("undertakeTime")));
                }
                return "true";
            }

            // attendance
            case "RequestLeaveTypeList":
                return LEAVE_TYPES;
            case "GetIsLeaveDay":
                // LeaveApplyActivity.showisSucess reads "true" (the range may be applied for) or "false".
                return String.valueOf(leaveDays(q) > 0);
            case "GetIsMuchLess": {
                Date s = parseDay(q.get("startTime"));
                Date e = parseDay(q.get("endTime"));
                return String.valueOf(s != null && e != null && !e.before(s));
            }
            case "SubmitLeaveApplication":
                return apply("leave", u, q, "startTime", "startType", "endTime", "endType", "type", "reason", "notifyTime");
            case "SubmitOutApplication":
                return apply("out", u, q, "startTime", "startType", "endTime", "endType", "type", "reason", "notifyTime");
            case "SubmitForgetApplication": {
                q.put("noSignDate", q.get("forgetTime"));
                q.put("noSignType", q.get("type"));
                q.put("time", q.get("applyTime"));
                return apply("forget", u, q, "noSignDate", "noSignType", "reason", "notifyTime");
            }
            case "RequestPersonLeaveList":
            case "RequestPersonOutList":
            case "RequestPersonForgetList": {
                String kind = name0.equals("RequestPersonLeaveList") ? "leave" : name0.equals("RequestPersonOutList") ? "out" : "forget";
                List<Object> list = new ArrayList<>();
                for (Flow fl : flowList(kind, u, num(q.get("flag")), null, q)) {
                    list.add(attendanceItem(fl));
                }
                return page(list, q, "pageNum", "pageCount");
            }
            case "RequestLeaveDetail":
            case "RequestPersonOutDetail":
            case "RequestForgetSignDetail": {
                Flow fl = flowById(q.get("attendanceId"));
                return fl == null ? m() : attendanceDetail(fl);
            }
            case "SubmitAttendanceUnSolve":
            case "SubmitOutUnSolve":
            case "SubmitForgetUnSolve": {
                Flow fl = flowById(q.get("attendanceId"));
                if (fl != null && !str(q.get("realBackTime")).isEmpty()) {
                    fl.f.put("realBackTime", q.get("realBackTime"));
                }
                return advance(fl, u, q.get("workItemId"), q.get("nextProcess"), q.get("nextPersonId"), str(q.get("content")));
            }
            case "GetNoSignDateList": {
                List<String> days = new ArrayList<>();
                for (Flow fl : flows.values()) {
                    if (fl.kind.equals("forget") && fl.creator.equals(u)) {
                        days.add(fl.s("noSignDate"));
                    }
                }
                return days;
            }

            // personal, leader and office schedules
            case "AddPersonDate": {
                Map<String, Object> s = m("dateItemId", newId("sc"), "userId", u, "startTime", str(q.get("startTime")),
                        "endTime", str(q.get("endTime")), "importance", num(q.get("flag")),
                        "noticeType", num(q.get("noticeType")) == 1 ? "IM提醒" : "不提醒", "noticeTime", str(q.get("noticeTime")),
                        "content", str(q.get("content")));
                schedules.add(s);
                return "true";
            }
            case "RequestPersonDateList":
                return schedulesOn(u, parseDay(q.get("time")));
            case "RequestPersonMouthList": {
                Date d = parseDay(q.get("time"));
                if (d == null) {
                    d = parseDay(q.get("time") + "-1");
                }
                List<Map<String, Object>> days = new ArrayList<>();
                if (d != null) {
                    Calendar c = Calendar.getInstance();
                    c.setTime(d);
                    c.set(Calendar.DAY_OF_MONTH, 1);
                    int month = c.get(Calendar.MONTH);
                    while (c.get(Calendar.MONTH) == month) {
                        if (!schedulesOn(u, c.getTime()).isEmpty()) {
                            days.add(m("day", day(c.getTime())));
                        }
                        c.add(Calendar.DAY_OF_MONTH, 1);
                    }
                }
                return days;
            }
            case "RequestDateDetail": {
                for (Map<String, Object> s : schedules) {
                    if (s.get("dateItemId").equals(q.get("messageId"))) {
                        return s;
                    }
                }
                return m();
            }
            case "DeleteDate":
                return String.valueOf(schedules.removeIf(s -> s.get("dateItemId").equals(q.get("dateItemId")) && u.equals(s.get("userId"))));
            case "GetAttendanceMap": {
                Date d = parseDay(q.get("date") + "-1");
                List<String> weekend = new ArrayList<>();
                List<String> holiday = new ArrayList<>();
                if (d != null) {
                    Calendar c = Calendar.getInstance();
                    c.setTime(d);
                    int month = c.get(Calendar.MONTH);
                    while (c.get(Calendar.MONTH) == month) {
                        int w = c.get(Calendar.DAY_OF_WEEK);
                        String one = day(c.getTime());
                        if (holidays.contains(one)) {
                            holiday.add(one);
                        } else if (w == Calendar.SATURDAY || w == Calendar.SUNDAY) {
                            weekend.add(one);
                        }
                        c.add(Calendar.DAY_OF_MONTH, 1);
                    }
                }
                return m("holiday", holiday, "weekend", weekend);
            }
            case "RequestTotalLeaderList":
                return Arrays.asList(m("userId", "lisi", "name", name("lisi")), m("userId", "wangwu", "name", name("wangwu")));
            case "GetDirector":
                return m("userId", "lisi", "name", name("lisi"));
            case "RequestLeaderDatetList": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Date d : weekDays(num(q.get("year")), num(q.get("weekNo")))) {
                    Map<String, Object> row = m("dateItemId", "", "leaderName", name(q.get("leaderId")), "time", day(d),
                            "weekDay", weekDay(d), "amSchedule", "", "pmSchedule", "");
                    for (Map<String, Object> ld : leaderDates) {
                        if (ld.get("personId").equals(q.get("leaderId")) && ld.get("time").equals(day(d))) {
                            row.putAll(m("dateItemId", ld.get("dateItemId"), "amSchedule", ld.get("amSchedule"), "pmSchedule", ld.get("pmSchedule")));
                        }
                    }
                    list.add(row);
                }
                return list;
            }
            case "AddLeaderDate": {
                Date d = parseDay(q.get("time"));
                leaderDates.add(m("dateItemId", newId("ld"), "personId", str(q.get("personId")), "time", d == null ? str(q.get("time")) : day(d),
                        "amSchedule", str(q.get("amContent")), "pmSchedule", str(q.get("pmContent"))));
                return "true";
            }
            case "UpdateLeaderDate": {
                for (Map<String, Object> ld : leaderDates) {
                    if (ld.get("dateItemId").equals(q.get("dateItemId"))) {
                        ld.put("amSchedule", str(q.get("amContent")));
                        ld.put("pmSchedule", str(q.get("pmContent")));
                        return "true";
                    }
                }
                return "false";
            }
            case "RequestTotalOfficeList": {
                List<Map<String, Object>> children = new ArrayList<>();
                for (String org : new LinkedHashSet<>(Arrays.asList("办公室", "综合处", "财务处"))) {
                    children.add(m("officeId", "o-" + org, "officeName", org, "children", new ArrayList<>(), "select", false));
                }
                return m("officeId", "o-all", "officeName", "全部处室", "children", children, "select", false);
            }
            case "RequestOfficeDateList": {
                String key = q.get("officeId") + "/" + num(q.get("year")) + "/" + num(q.get("week"));
                List<Map<String, Object>> items = officeWeeks.get(key);
                if (items == null) {
                    items = new ArrayList<>();
                    int i = 0;
                    for (Date d : weekDays(num(q.get("year")), num(q.get("week")))) {
                        items.add(m("index", i++, "dateItemId", "", "contentS", "", "contentX", "", "weekDate", weekDay(d), "time", day(d)));
                    }
                }
                return m("flag", true, "schedule", str(officePlans.get(key)), "officeItems", items);
            }
            case "AddOfficeDate": {
                // ScheduleOfficeAddActiviity sends its ScheduleOfficeModel: {"schedule": plan text, "officeItems": [...]}.
                Map<String, Object> week = gson.fromJson(str(q.get("jsonString")), new TypeToken<Map<String, Object>>() {
                }.getType());
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> items = week == null ? null : (List<Map<String, Object>>) week.get("officeItems");
                if (items == null) {
                    return "false";
                }
                officePlans.put(q.get("officeId") + "/" + num(q.get("year")) + "/" + num(q.get("week")), str(week.get("schedule")));
                for (Map<String, Object> item : items) {
                    if (str(item.get("dateItemId")).isEmpty()) {
                        item.put("dateItemId", newId("od"));
                    }
                }
                officeWeeks.put(q.get("officeId") + "/" + num(q.get("year")) + "/" + num(q.get("week")), items);
                return "true";
            }
            case "RequestKeyEventList": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> k : keyEvents) {
                    if (has(str(k.get("title")), q.get("keyword")) && (str(q.get("depId")).isEmpty() || q.get("depId").equals(k.get("depId")))) {
                        list.add(k);
                    }
                }
                return list;
            }
            case "RequestKeyEventDetail":
            case "UpdateKeyEvent": {
                for (Map<String, Object> k : keyEvents) {
                    if (k.get("itemId").equals(q.get("eventId"))) {
                        if (name0.equals("RequestKeyEventDetail")) {
                            return k;
                        }
                        if (Boolean.TRUE.equals(k.get("finished"))) {
                            return "false";
                        }
                        k.put("content", str(q.get("content")));
                        k.put("remark", str(q.get("remark")));
                        boolean finished = Boolean.parseBoolean(q.get("isFinished"));
                        k.put("finished", finished);
                        k.put("flag", finished ? 1 : 0);
                        if (finished) {
                            k.put("finishDate", day(new Date()));
                        }
                        return "true";
                    }
                }
                return name0.equals("UpdateKeyEvent") ? "false" : m();
            }

            // bulletins, work progress, trends
            case "RequestElectronicBoardList":
                return page(published("bbs", "electronicBoardId", q.get("keyword"), null), q, "pageNum", "pageCount");
            case "RequestElectronicBoardManageList":
            case "RequestWorkTrendManageList": {
                boolean bbs = name0.startsWith("RequestElectronic");
                List<Object> list = new ArrayList<>();
                for (Flow fl : flowList(bbs ? "bbs" : "trend", u, num(q.get("flag")), q.get("keyword"), q)) {
                    list.add(bbsItem(fl, bbs ? "electronicBoardId" : "workTrendId"));
                }
                return page(list, q, "pageNum", "pageCount");
            }
            case "RequestElectronicBoardDetail": {
                Flow fl = flowById(q.get("electronicBoardId"));
                return fl == null ? m() : bbsDetail(fl, false);
            }
            case "SubmitElectronicBoardUnsolve":
                return submitBoard("bbs", u, q, "electronicBoardId");
            case "RequestWorkTrendList":
                return page(published("trend", "workTrendId", q.get("keyword"), null), q, "pageNum", "pageCount");
            case "RequestMyWorkTrendList":
            case "RequestMyTrendList":
                return page(published("trend", "workTrendId", q.get("keyword"), u), q, "pageNum", "pageCount");
            case "RequestWorkTrendDetail": {
                Flow fl = flowById(q.get("workTrendId"));
                return fl == null ? m() : bbsDetail(fl, true);
            }
            case "SubmitWorkTrendUnsolve":
                return submitBoard("trend", u, q, "workTrendId");
            case "RequestWorkRateList": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> p : progress) {
                    if (has(str(p.get("title")), q.get("keyword"))) {
                        list.add(p);
                    }
                }
                return page(list, q, "pageNum", "pageCount");
            }
            case "RequestWorkRateDetail": {
                for (Map<String, Object> p : progress) {
                    if (p.get("workProcessId").equals(q.get("workIRateId"))) {
                        return p;
                    }
                }
                return m();
            }

            // meetings
            case "RequestOfficeMessage": {
                Date d = parseDay(q.get("time"));
                List<Map<String, Object>> rooms = new ArrayList<>();
                for (String[] room : new String[][]{{"r1", "一号会议室"}, {"r2", "二号会议室"}}) {
                    List<Map<String, Object>> list = new ArrayList<>();
                    for (Map<String, Object> mt : meetings) {
                        if (room[0].equals(mt.get("roomId")) && d != null && day(d).equals(mt.get("datetime"))) {
                            list.add(m("meetId", mt.get("meetId"), "beginTime", mt.get("beginTime"), "endTime", mt.get("endTime"),
                                    "flag", u.equals(mt.get("creator")) ? "0" : "1"));
                        }
                    }
                    rooms.add(m("roomId", room[0], "room", room[1], "meetings", list));
                }
                return rooms;
            }
            case "MeetingTimeValidate": {
                Date d = parseDay(q.get("datetime"));
                for (Map<String, Object> mt : meetings) {
                    if (mt.get("roomId").equals(q.get("roomId")) && d != null && day(d).equals(mt.get("datetime"))
                            && str(q.get("beginTime")).compareTo(str(mt.get("endTime"))) < 0
                            && str(q.get("endTime")).compareTo(str(mt.get("beginTime"))) > 0) {
                        return "true";
                    }
                }
                return "false";
            }
            case "SubmitMeetingRequest": {
                Map<String, Object> mt = null;
                for (Map<String, Object> one : meetings) {
                    if (one.get("meetId").equals(q.get("meetId"))) {
                        mt = one;
                    }
                }
                if (mt == null) {
                    mt = m("meetId", newId("mt"), "creator", u);
                    meetings.add(mt);
                }
                Date d = parseDay(q.get("datetime"));
                mt.putAll(m("roomId", str(q.get("officeId")), "place", str(q.get("office")), "title", str(q.get("title")),
                        "datetime", d == null ? str(q.get("datetime")) : day(d), "beginTime", str(q.get("beginTime")),
                        "endTime", str(q.get("endTime")), "attendance", str(q.get("attendanceName")),
                        "attendanceId", str(q.get("attendance")), "recordPerson", str(q.get("recordPersonName")),
                        "recordPersonId", str(q.get("recordPerson")), "importance", str(q.get("importance")),
                        "remindContent", str(q.get("remindContent")), "remindTime", str(q.get("remindTime")),
                        "remindMethod", num(q.get("remindType")) == 1 ? "IM提醒" : "不提醒"));
                return "true";
            }
            case "RequestPersonMeetList": {
                int flag = num(q.get("flag"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> mt : meetings) {
                    boolean mine = u.equals(mt.get("creator"));
                    boolean joined = Arrays.asList(str(mt.get("attendanceId")).split(",")).contains(u);
                    if ((flag == 0 ? mine : joined) && has(str(mt.get("title")), q.get("keyword"))) {
                        list.add(m("meetId", mt.get("meetId"), "title", mt.get("title"), "place", mt.get("place"),
                                "beginTime", mt.get("beginTime"), "endTime", mt.get("endTime")));
                    }
                }
                return page(list, q, "pageNum", "pageCount");
            }
            case "RequestPersonMeetDetail": {
                for (Map<String, Object> mt : meetings) {
                    if (mt.get("meetId").equals(q.get("meetId"))) {
                        return mt;
                    }
                }
                return m();
            }
            case "MeetingChangeContent": {
                for (Map<String, Object> mt : meetings) {
                    if (mt.get("meetId").equals(q.get("meetingId"))) {
                        mt.put("summary", str(q.get("content")));
                        return "true";
                    }
                }
                return "false";
            }
            case "DeletePersonMeetData":
                return String.valueOf(meetings.removeIf(mt -> mt.get("meetId").equals(q.get("meetId")) && u.equals(mt.get("creator"))));

            // SMS
            case "AddSmsDetail": {
                List<String> names = new ArrayList<>();
                for (String id : str(q.get("receiverIDs")).split(",")) {
                    if (user(id.trim()) != null) {
                        names.add(name(id.trim()));
                    }
                }
                if (names.isEmpty() || str(q.get("content")).isEmpty()) {
                    return "false";
                }
                sms.add(m("smsId", newId("sms"), "fromId", u, "toIds", str(q.get("receiverIDs")), "fromPerson", name(u),
                        "toPerson", String.join(",", names), "content", q.get("content"), "time", now()));
                return "true";
            }
            case "RequestSmsList": {
                boolean sent = num(q.get("flag")) == 1;
                List<Map<String, Object>> list = new ArrayList<>();
                for (int i = sms.size() - 1; i >= 0; i--) {
                    Map<String, Object> s = sms.get(i);
                    boolean mine = sent ? u.equals(s.get("fromId")) : Arrays.asList(str(s.get("toIds")).split(",")).contains(u);
                    if (mine && has(str(s.get("content")), q.get("keyWord"))) {
                        list.add(s);
                    }
                }
                return page(list, q, "pageNum", "pageCount");
            }
            case "DeleteSMSDetail":
                return String.valueOf(sms.removeIf(s -> s.get("smsId").equals(q.get("smsId"))));

            // work records
            case "RequestPersonWorkRecordList": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> r : records) {
                    if (u.equals(r.get("userId"))) {
                        list.add(m("workRecordId", r.get("workRecordId"), "title", r.get("title"), "time", r.get("beginDate") + "~" + r.get("endDate")));
                    }
                }
                return page(list, q, "pageNum", "pageCount");
            }
            case "RequestPersonWorkRecordDetail": {
                for (Map<String, Object> r : records) {
                    if (r.get("workRecordId").equals(q.get("workRecordId"))) {
                        return r;
                    }
                }
                return m();
            }
            case "AcquirePersonWeekRecord": {
                Date d = parseDay(q.get("time"));
                Calendar c = Calendar.getInstance();
                c.setTime(d == null ? new Date() : d);
                int week = c.get(Calendar.WEEK_OF_YEAR);
                int year = c.get(Calendar.YEAR);
                for (Map<String, Object> r : records) {
                    if (u.equals(r.get("userId")) && num(str(r.get("year"))) == year && num(str(r.get("weekNo"))) == week) {
                        return r;
                    }
                }
                List<Date> days = weekDays(year, week);
                return m("workRecordId", "", "beginDate", day(days.get(0)), "endDate", day(days.get(6)), "content", "",
                        "weekNo", week, "year", year, "isShow", 0, "userName", name(u), "organizationName", org(u));
            }
            case "AddPersonWorkRecord": {
                Map<String, Object> r = null;
                for (Map<String, Object> one : records) {
                    if (one.get("workRecordId").equals(q.get("workRecordId"))) {
                        r = one;
                    }
                }
                if (r == null) {
                    r = m("workRecordId", newId("wr"), "userId", u, "userName", name(u), "organizationName", org(u));
                    records.add(r);
                }
                r.putAll(m("beginDate", str(q.get("beginDate")), "endDate", str(q.get("endDate")), "content", str(q.get("content")),
                        "weekNo", num(q.get("weekNo")), "year", num(q.get("year")), "isShow", num(q.get("isShow")),
                        "title", name(u) + "第" + num(q.get("weekNo")) + "周工作纪实"));
                return "true";
            }

            // to-dos, read box, work messages
            case "GetToDoWorks": {
                String type = str(q.get("prdName"));
                String handleType = str(q.get("handleType"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Flow fl : flows.values()) {
                    boolean read = fl.step.contains("阅");
                    if (fl.handler.equals(u) && !fl.over && (type.isEmpty() || type.equals("全部") || type.equals(todoName(fl.kind)))
                            && (handleType.isEmpty() || handleType.equals(read ? "1" : "0"))) {
                        list.add(m("itemId", fl.id, "workItemId", fl.workItemId(), "processId", fl.processId(), "title", title(fl),
                                "time", fl.s("time"), "type", todoName(fl.kind), "currentStep", fl.step));
                    }
                }
                return page(list, q, "pageNum", "pageCount");
            }
            case "GetToDoWorkTypes": {
                List<String> types = new ArrayList<>();
                types.add("全部");
                for (String[] k : KINDS) {
                    types.add(todoName(k[0]));
                }
                return types;
            }
            case "RequestReadList":
                return page(readBox, q, "pageNum", "pageCount");
            case "UpdateReadTaskVo": {
                for (Map<String, Object> r : readBox) {
                    if (r.get("id").equals(q.get("id"))) {
                        r.put("opinion", str(q.get("opinion")));
                        return "true";
                    }
                }
                return "false";
            }
            case "RequestUnReadMessages": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> msg : messages) {
                    if (u.equals(msg.get("toId"))) {
                        list.add(msg);
                    }
                }
                return page(list, q, "pageNumber", "pageSize");
            }
            case "GetLatestUnreadMessage": {
                Map<String, Object> latest = m();
                for (Map<String, Object> msg : messages) {
                    if (u.equals(msg.get("toId")) && num(str(msg.get("state"))) == 0) {
                        latest = msg;
                    }
                }
                return latest;
            }
            case "ReadedWorkMessageByIds": {
                boolean found = false;
                for (Map<String, Object> msg : messages) {
                    if (msg.get("processId").equals(q.get("instanceId")) || msg.get("workItemId").equals(q.get("taskId"))) {
                        msg.put("state", 1);
                        found = true;
                    }
                }
                return String.valueOf(found);
            }
            case "ReadAllWorkMessages":
                messages.forEach(msg -> {
                    if (msg.get("toId").equals(q.get("userId"))) {
                        msg.put("state", 1);
                    }
                });
                return "true";
            case "DeleteWorkMessage":
                return String.valueOf(messages.removeIf(msg -> msg.get("messageId").equals(q.get("workMessageId"))));
            case "DeleteAllWorkMessages": {
                String to = u;
                messages.removeIf(msg -> to.equals(msg.get("toId")));
                return "true";
            }

            // favourites, labels
            case "WhetherIsCollect": {
                for (Map<String, Object> fav : favorites) {
                    if (u.equals(fav.get("userId")) && fav.get("favoriteId").equals(q.get("favoriteId"))) {
                        return "true";
                    }
                }
                return "false";
            }
            case "CollectContent": {
                String fid = str(q.get("favoriteId"));
                String uid = u;
                // flag is the state asked for (IncomeDetailActivity flips it before the call): 1 add, 0 remove.
                favorites.removeIf(fav -> uid.equals(fav.get("userId")) && fid.equals(fav.get("favoriteId")));
                if (num(q.get("flag")) == 1) {
                    Flow fl = flowById(fid);
                    favorites.add(m("userId", u, "favoriteId", fid, "favoriteType", str(q.get("favoriteType")), "favoriteName",
                            str(q.get("name")), "processId", fl == null ? "" : fl.processId(), "workItemId", fl == null ? "" : fl.workItemId(),
                            "time", now()));
                }
                return "true";
            }
            case "RequestFavoriteContentList": {
                if (q.containsKey("showNumbers")) {
                    return "true";
                }
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> fav : favorites) {
                    if (u.equals(fav.get("userId"))) {
                        list.add(fav);
                    }
                }
                return page(list, q, "pageNum", "pageCount");
            }
            case "RequestFocusTagList": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> l : labels) {
                    if (u.equals(l.get("userId")) && has(str(l.get("personName")), q.get("keyword"))) {
                        list.add(l);
                    }
                }
                return page(list, q, "pageNum", "pageCount");
            }
            case "AddFocusTag": {
                String[] idArr = str(q.get("personIds")).split(",");
                String[] nameArr = str(q.get("personNames")).split(",");
                for (int i = 0; i < idArr.length; i++) {
                    if (!idArr[i].isEmpty()) {
                        labels.add(m("userId", u, "personId", idArr[i], "personName", i < nameArr.length ? nameArr[i] : name(idArr[i])));
                    }
                }
                return "true";
            }
            case "DelFocusTag": {
                String uid = u;
                return String.valueOf(labels.removeIf(l -> uid.equals(l.get("userId")) && l.get("personId").equals(q.get("personId"))));
            }

            // app center
            case "RequestWorkIconManageList": {
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map<String, Object> app : apps) {
                    items.add(m("show", 1, "allow", 1, "itemCode", app.get("appCode"), "number", 0));
                }
                return m("addLeaderDate", 1, "showItems", items);
            }
            case "GetMobileAppResourceList":
            case "GetDefaultMobileAppResourceList": {
                boolean all = name0.equals("GetMobileAppResourceList");
                List<String> chosen = userApps.get(u);
                Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
                groups.put("g1", m("resourceId", "g1", "resourceName", "公文办理", "logoId", "logo-g1", "appList", new ArrayList<>()));
                groups.put("g2", m("resourceId", "g2", "resourceName", "综合办公", "logoId", "logo-g2", "appList", new ArrayList<>()));
                for (Map<String, Object> app : apps) {
                    boolean in = chosen == null || chosen.contains(app.get("appId"));
                    if ((all || in) && has(str(app.get("appName")), q.get("keyWord"))) {
                        Map<String, Object> bean = new LinkedHashMap<>(app);
                        bean.remove("group");
                        bean.put("show", in);
                        bean.put("tag", in ? 1 : 0);
                        ((List<Object>) groups.get(app.get("group")).get("appList")).add(bean);
                    }
                }
                return new ArrayList<>(groups.values());
            }
            case "ManageMobileAppResource":
                userApps.put(u, new ArrayList<>(Arrays.asList(str(q.get("appIds")).split(","))));
                return "true";
            case "ParamsMessage":
                return Arrays.asList(m("key", "userName", "keyName", "用户名", "value", user(u) == null ? "" : user(u).login));

            // mail (intranet and outer)
            case "AddNewMail":
            case "SendNewMail":
            case "AnswerMai":
            case "AddNewOutMail":
            case "AnswerOutMai": {
                boolean out = name0.contains("Out");
                Map<String, Object> mail = m(out ? "mailItemId" : "id", newId("ml"), "fromId", u, "toIds", str(q.get("receiverIds")),
                        "senderName", name(u), "receiverNames", names(q.get("receiverIds")), "title", str(q.get("title")),
                        "content", str(q.get("mailContent")), "sendTime", now(), "isRead", "0", "status", 0,
                        "draft", name0.equals("AddNewMail"));
                (out ? outMails : mails).add(mail);
                return name0.equals("AddNewOutMail") ? m("mailItemId", mail.get("mailItemId"))
                        : name0.equals("AnswerOutMai") ? m("flag", true, "msg", "发送成功") : "true";
            }
            case "RequestMailList":
            case "RequestOutMailList": {
                boolean out = name0.contains("Out");
                boolean sent = (out ? "1" : "2").equals(q.get("flag")); // outbox: MailSendFragment "2", MailOutSendFragment "1"
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> mail : out ? outMails : mails) {
                    boolean mine = sent ? u.equals(mail.get("fromId")) : Arrays.asList(str(mail.get("toIds")).split(",")).contains(u)
                            && !Boolean.TRUE.equals(mail.get("draft"));
                    if (mine && has(str(mail.get("title")), q.get("keyword"))) {
                        list.add(mail);
                    }
                }
                return page(list, q, "pageNum", "pageCount");
            }
            case "RequestMailDetail":
            case "RequestOutMailDetail": {
                boolean out = name0.contains("Out");
                for (Map<String, Object> mail : out ? outMails : mails) {
                    if (mail.get(out ? "mailItemId" : "id").equals(q.get("smailItemId"))) {
                        mail.put("isRead", "1");
                        mail.put("status", 1);
                        return mail;
                    }
                }
                return m();
            }
            case "DeleteMail":
            case "DeleteOutMail": {
                boolean out = name0.contains("Out");
                List<String> del = Arrays.asList(str(q.get("smailItemIds")).split(","));
                return String.valueOf((out ? outMails : mails).removeIf(mail -> del.contains(str(mail.get(out ? "mailItemId" : "id")))));
            }

            // company directory
            case "wzdcRequestCompanyList": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> c : companies) {
                    if (has(str(c.get("companyName")), q.get("keyword"))
                            && (str(q.get("industryTypeId")).isEmpty() || q.get("industryTypeId").equals(c.get("industryTypeId")))
                            && (str(q.get("divisionId")).isEmpty() || str(c.get("divisionId")).startsWith(q.get("divisionId")))
                            && (str(q.get("smj")).isEmpty() || q.get("smj").equals(c.get("smj")))) {
                        list.add(m("companyId", c.get("companyId"), "companyName", c.get("companyName"),
                                "companyAddress", c.get("companyAddress"), "source", c.get("source")));
                    }
                }
                return page(list, q, "pageNum", "pageCount");
            }
            case "wzdcGetUemsQueryOptions":
                return Arrays.asList(
                        Arrays.asList(m("id", "r1", "name", "温州市", "children", Arrays.asList(m("id", "r11", "name", "鹿城区"), m("id", "r12", "name", "瓯海区")))),
                        Arrays.asList(m("id", "i1", "name", "机械制造"), m("id", "i2", "name", "食品加工")),
                        Arrays.asList(m("id", "1", "name", "有"), m("id", "0", "name", "无"), m("id", "2", "name", "全部")));
            case "wzdcGetUemsCompanyInfo": {
                for (Map<String, Object> c : companies) {
                    if (c.get("companyId").equals(q.get("companyId"))) {
                        return Arrays.asList(m("name", "基本信息", "list", Arrays.asList(m("name", "企业名称", "value", c.get("companyName")),
                                m("name", "地址", "value", c.get("companyAddress")), m("name", "来源", "value", c.get("source")))));
                    }
                }
                return new ArrayList<>();
            }
            case "wzdcRequestCompanyFiles": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> c : companies) {
                    if (c.get("companyId").equals(q.get("companyId"))) {
                        for (Object id : (List<?>) c.get("files")) {
                            if (has(str(files.get(id).get("name")), q.get("keyword"))) {
                                list.add(files.get(id));
                            }
                        }
                    }
                }
                return list;
            }
            case "wzdcRequestFileDetail": {
                Map<String, Object> file = files.get(str(q.get("attachmentId")));
                return m("total", file == null ? "0" : str(file.get("pages")));
            }
            default:
                return null;
        }
    }

    private String names(String ids) {
        List<String> list = new ArrayList<>();
        for (String id : str(ids).split(",")) {
            if (user(id.trim()) != null) {
                list.add(name(id.trim()));
            }
        }
        return String.join(",", list);
    }
}
