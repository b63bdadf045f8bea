// Stand-in for the OA HTTP server of the work module (com.zenvobex): the /mobile/mobile/service/wzoa*.do
// and wzdc*.do calls of WorkService, LoginService, MineService and FindService, the public-key call, the
// downloads (/mobile/mobile/download.do, /mobile/appPicture/download.do, /mobile/scanFile/getFileImg.do)
// and the form pictures' upload (/mobile/mobile/upload.do). Listens on 127.0.0.1 only; what it is given
// (documents, applications, approvals, schedules, meetings, SMS, records...) is kept in OaData.
package oaserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OaServer {
    private static final String SERVICE = "/mobile/mobile/service/";
    private final Gson gson = new Gson();
    private final OaData data = new OaData();
    private HttpServer server;
    private ExecutorService executor;

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/mobile/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /**
     * The state behind the answers, for a test to look at or to prepare.
     */
    public OaData data() {
        return data;
    }

    public static void main(String[] args) throws IOException {
        OaServer s = new OaServer();
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 10006);
        System.out.println("OA server on 127.0.0.1:" + s.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> q = new HashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), q);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8), q);
            }
            String path = ex.getRequestURI().getPath();
            Object answer;
            if (path.equals("/mobile/mobile/download.do")) {
                answer = data.fileBytes(q.get("fileId"));
            } else if (path.equals("/mobile/appPicture/download.do")) {
                answer = OaData.png(64, 64, q.get("id"), 0xFF1E6FD9);
            } else if (path.equals("/mobile/scanFile/getFileImg.do")) {
                answer = data.filePage(q.get("attachmentId"), OaData.num(q.get("pageNum")));
            } else if (path.equals("/mobile/mobile/upload.do")) {
                answer = data.upload(q, multipartFile(type, body));
            } else if (path.equals("/mobile/restMiddle/load/login/getPublicKey.do")) {
                answer = data.publicKey();
            } else if (path.startsWith(SERVICE) && path.endsWith(".do")) {
                answer = data.call(path.substring(SERVICE.length(), path.length() - 3), q);
            } else {
                answer = null;
            }
            if (answer == null) {
                send(ex, 404, "text/plain", "no such call".getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof byte[]) {
                send(ex, 200, "application/octet-stream", (byte[]) answer);
            } else if (answer instanceof String) {
                send(ex, 200, "text/plain;charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json;charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /**
     * The first file part of a multipart body: {file name, bytes}.
     */
    private static Object[] multipartFile(String type, byte[] body) {
        if (type == null || !type.contains("boundary=")) {
            return new Object[]{"upload", body};
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf(boundary);
        int headerEnd = text.indexOf("\r\n\r\n", start);
        int end = text.indexOf("\r\n" + boundary, headerEnd);
        if (start < 0 || headerEnd < 0 || end < 0) {
            return new Object[]{"upload", body};
        }
        String headers = text.substring(start, headerEnd);
        String name = "upload";
        int fn = headers.indexOf("filename=\"");
        if (fn >= 0) {
            name = new String(headers.substring(fn + 10, headers.indexOf('"', fn + 10)).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        }
        return new Object[]{name, text.substring(headerEnd + 4, end).getBytes(StandardCharsets.ISO_8859_1)};
    }
}
