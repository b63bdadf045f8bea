/*
 * Stand-in for the IM server's wire frame (the basdk client's CommandHeader + BaseCommand):
 * 16-byte big-endian header (int length incl. header, int order, byte key1, byte key2, short code,
 * byte status, byte encType, 2 reserved), then one line of space-separated escaped params, "key:value"
 * header lines (keys lowercased, values escaped), an empty line and a body of content-length bytes.
 * Never encrypted (encType 0): the stand-in sends no msgtoken/msgencrypt.
 */
package imserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Frame {
    public int code;
    public int order;
    public int status;
    public final List<String> params = new ArrayList<>();
    public final Map<String, String> headers = new LinkedHashMap<>();
    public byte[] body = new byte[0];

    public Frame(int code) {
        this.code = code;
    }

    /** A reply to a request: same code and order. */
    public static Frame reply(Frame request) {
        Frame f = new Frame(request.code);
        f.order = request.order;
        return f;
    }

    public Frame p(Object... values) {
        for (Object v : values) {
            params.add(v == null ? "" : String.valueOf(v));
        }
        return this;
    }

    public Frame h(String key, Object value) {
        headers.put(key.toLowerCase(Locale.ROOT), value == null ? "" : String.valueOf(value));
        return this;
    }

    public Frame body(String text) {
        body = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
        return this;
    }

    public Frame body(byte[] data) {
        body = data == null ? new byte[0] : data;
        return this;
    }

    public String param(int i) {
        return i < params.size() ? params.get(i) : "";
    }

    public String header(String key) {
        String v = headers.get(key.toLowerCase(Locale.ROOT));
        return v == null ? "" : v;
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    static String encode(String s) {
        return s.replace("%", "%%").replace(" ", "%20").replace("\n", "%0A");
    }

    static String decode(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 1 < s.length() && s.charAt(i + 1) == '%') {
                sb.append('%');
                i++;
            } else if (c == '%' && i + 2 < s.length()) {
                sb.append((char) Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public byte[] toBytes() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            sb.append(i == 0 ? "" : " ").append(encode(params.get(i)));
        }
        sb.append('\n');
        if (body.length > 0) {
            headers.put("content-length", String.valueOf(body.length));
        }
        for (Map.Entry<String, String> e : headers.entrySet()) {
            sb.append(e.getKey()).append(':').append(encode(e.getValue())).append('\n');
        }
        sb.append('\n');
        byte[] text = sb.toString().getBytes(StandardCharsets.UTF_8);
        int length = 16 + text.length + body.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream(length);
        writeInt(out, length);
        writeInt(out, order);
        out.write(0);
        out.write(0);
        out.write(code >> 8);
        out.write(code);
        out.write(status);
        out.write(0);
        out.write(0);
        out.write(0);
        out.write(text, 0, text.length);
        out.write(body, 0, body.length);
        return out.toByteArray();
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >> 24);
        out.write(v >> 16);
        out.write(v >> 8);
        out.write(v);
    }

    public void write(OutputStream out) throws IOException {
        out.write(toBytes());
        out.flush();
    }

    /** Reads one frame; null at end of stream. */
    public static Frame read(InputStream in) throws IOException {
        DataInputStream din = new DataInputStream(in);
        int length;
        try {
            length = din.readInt();
        } catch (EOFException e) {
            return null;
        }
        byte[] rest = new byte[length - 4];
        din.readFully(rest);
        int order = ((rest[0] & 0xff) << 24) | ((rest[1] & 0xff) << 16) | ((rest[2] & 0xff) << 8) | (rest[3] & 0xff);
        Frame f = new Frame(((rest[6] & 0xff) << 8) | (rest[7] & 0xff));
        f.order = order;
        f.status = rest[8];
        int pos = 12;
        int nl = indexOf(rest, pos);
        String line = new String(rest, pos, nl - pos, StandardCharsets.UTF_8);
        if (!line.isEmpty()) {
            for (String p : line.split(" ", -1)) {
                f.params.add(decode(p));
            }
        }
        pos = nl + 1;
        while (pos < rest.length) {
            nl = indexOf(rest, pos);
            if (nl == pos) {
                pos++;
                break;
            }
            String h = new String(rest, pos, nl - pos, StandardCharsets.UTF_8);
            int colon = h.indexOf(':');
            if (colon > 0) {
                f.headers.put(h.substring(0, colon).toLowerCase(Locale.ROOT), decode(h.substring(colon + 1)));
            }
            pos = nl + 1;
        }
        int len = 0;
        try {
            len = Integer.parseInt(f.header("content-length").trim());
        } catch (NumberFormatException ignored) {
        }
        len = Math.max(0, Math.min(len, rest.length - pos));
        f.body = new byte[len];
        System.arraycopy(rest, pos, f.body, 0, len);
        return f;
    }

    private static int indexOf(byte[] data, int from) {
        for (int i = from; i < data.length; i++) {
            if (data[i] == '\n') {
                return i;
            }
        }
        return data.length;
    }
}
