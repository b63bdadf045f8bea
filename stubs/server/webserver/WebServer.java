// Stand-in for the IM web server `[webserver]` (the PHP host the login reply's `webserver` value
// names): the application tab page and the Addin pages for the WebView, the service-account API
// (/index.php/ServiceAccount/ServiceAccApi/*) with per-user follow state, article pages, and
// /api/message/send_url.html, and the company-information API (/demo/test/tag.html). Accounts,
// menus, article blocks and companies come from seed.json beside this file; pages from
// pages/*.html, where {{name}} is replaced by the request's parameter.
// Plain JDK HTTP server on 127.0.0.1; parameters are read from the query and from a form body.
package webserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebServer {
    private static final File DIR = new File("stubs/server/webserver");
    private static final String API = "/index.php/ServiceAccount/ServiceAccApi/";

    private final HttpServer server;
    private final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    private final JsonArray companies;
    /** uid -> account id -> "1"/"0"; an account a user never set keeps its seed value. */
    private final Map<String, Map<String, String>> follows = new HashMap<>();
    private final List<Map<String, String>> sentUrls = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public WebServer() throws IOException {
        JsonObject seed = JsonParser.parseString(read(new File(DIR, "seed.json"))).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject account = e.getAsJsonObject();
            accounts.put(account.get("account_id").getAsString(), account);
        }
        companies = seed.getAsJsonArray("companies");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** e.g. http://127.0.0.1:40123, the value the login reply's `webserver` carries. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The links sent through /api/message/send_url.html, each as its parameters. */
    public List<Map<String, String>> getSentUrls() {
        return sentUrls;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            if (path.startsWith(API)) {
                send(ex, 200, "application/json", api(path.substring(API.length()), p));
            } else if (path.endsWith("/api/message/send_url.html")) {
                boolean ok = !empty(p.get("sender")) && !empty(p.get("recver")) && !empty(p.get("target"));
                if (ok) sentUrls.add(p);
                send(ex, 200, "application/json", "{\"status\":\"" + (ok ? 1 : 0) + "\"}");
            } else if (path.equals("/demo/test/tag.html")) {
                // the company-information API BACompanyMembersActivity reads; it answers only with a key
                send(ex, 200, "application/json", empty(p.get("key")) ? "{\"error\":\"key required\"}" : companies.toString());
            } else if (path.endsWith("ArticleDetail")) {
                article(ex, p);
            } else if (path.startsWith("/index.php/Addin/index/index")) {
                page(ex, "index.html", p);
            } else if (path.matches("(/index.php)?/Addin/(blog|board|roam|vote)/.*")) {
                page(ex, path.replaceAll("(/index.php)?/Addin/(\\w+)/.*", "$2") + ".html", p);
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private synchronized String api(String name, Map<String, String> p) {
        String uid = p.containsKey("uid") ? p.get("uid") : "";
        JsonObject account = accounts.get(p.get("account_id"));
        JsonObject reply = new JsonObject();
        switch (name) {
            case "getServiceAccList": {
                JsonArray data = new JsonArray();
                for (JsonObject a : accounts.values()) {
                    JsonObject item = new JsonObject();
                    for (String key : new String[]{"account_id", "account_name", "account_icon", "account_intro", "dept_name"})
                        item.add(key, a.get(key));
                    item.addProperty("is_follow", followOf(uid, a));
                    data.add(item);
                }
                reply.add("data", data);
                break;
            }
            case "getServiceAccMenuList": {
                JsonObject data = new JsonObject();
                data.add("menu_list", account == null ? new JsonArray() : account.getAsJsonArray("menu_list"));
                reply.add("data", data);
                // menu urls are opened as they are (http:// is prefixed when missing)
                return new Gson().toJson(reply).replace("[webserver]", getBaseUrl());
            }
            case "getServiceAccWhiteStatus":
            case "getServiceAccFollowStatus": {
                if (account == null) return "{\"status\":\"0\"}";
                JsonObject data = new JsonObject();
                if (name.equals("getServiceAccWhiteStatus")) data.add("is_white", account.get("is_white"));
                else data.addProperty("is_follow", followOf(uid, account));
                reply.addProperty("status", "1");
                reply.add("data", data);
                break;
            }
            case "setServiceAccFollowStatus": {
                String value = p.get("is_follow");
                boolean ok = account != null && ("0".equals(value) || "1".equals(value));
                if (ok) {
                    if (!follows.containsKey(uid)) follows.put(uid, new HashMap<String, String>());
                    follows.get(uid).put(p.get("account_id"), value);
                }
                reply.addProperty("status", ok ? "1" : "0");
                break;
            }
            case "getServiceAccHistoryArticleList": {
                List<JsonElement> blocks = new ArrayList<>();
                if (account != null) for (JsonElement b : account.getAsJsonArray("block_list")) blocks.add(b);
                blocks.sort((a, b) -> Long.compare(b.getAsJsonObject().get("publish_time").getAsLong(),
                        a.getAsJsonObject().get("publish_time").getAsLong()));
                int size = intParam(p, "pager_size", 10), from = (intParam(p, "pager", 1) - 1) * size;
                JsonArray page = new JsonArray();
                for (int i = Math.max(from, 0); i < Math.min(from + size, blocks.size()); i++) page.add(blocks.get(i));
                JsonObject data = new JsonObject();
                data.add("block_list", page);
                reply.add("data", data);
                break;
            }
            default:
                return "{\"status\":\"0\"}";
        }
        return new Gson().toJson(reply);
    }

    private String followOf(String uid, JsonObject account) {
        Map<String, String> own = follows.get(uid);
        String id = account.get("account_id").getAsString();
        return own != null && own.containsKey(id) ? own.get(id) : account.get("is_follow").getAsString();
    }

    private void article(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject account = accounts.get(p.get("account_id"));
        if (account != null) {
            for (JsonElement b : account.getAsJsonArray("block_list")) {
                for (JsonElement a : b.getAsJsonObject().getAsJsonArray("article_list")) {
                    JsonObject article = a.getAsJsonObject();
                    if (article.get("article_id").getAsString().equals(p.get("article_id"))) {
                        Map<String, String> values = new HashMap<>(p);
                        for (Map.Entry<String, JsonElement> f : article.entrySet())
                            values.put(f.getKey(), f.getValue().getAsString());
                        values.put("account_name", account.get("account_name").getAsString());
                        values.put("shared_url", getBaseUrl() + "/index.php/ServiceAccount/ServiceAccClient/getSharedArticleDetail?"
                                + ex.getRequestURI().getRawQuery());
                        page(ex, "article.html", values);
                        return;
                    }
                }
            }
        }
        send(ex, 404, "text/plain", "no such article");
    }

    private void page(HttpExchange ex, String name, Map<String, String> values) throws IOException {
        Matcher m = Pattern.compile("\\{\\{(\\w+)}}").matcher(read(new File(DIR, "pages/" + name)));
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String v = values.containsKey(m.group(1)) ? values.get(m.group(1)) : "";
            m.appendReplacement(out, Matcher.quoteReplacement(v.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;")));
        }
        m.appendTail(out);
        send(ex, 200, "text/html; charset=utf-8", out.toString().replace("[webserver]", getBaseUrl()));
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String part : (ex.getRequestURI().getRawQuery() + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) p.put(decode(part.substring(0, eq)), decode(part.substring(eq + 1)));
        }
        return p;
    }

    private static int intParam(Map<String, String> p, String name, int fallback) {
        try {
            return Integer.parseInt(p.get(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
