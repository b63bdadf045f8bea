/*
 * Stand-in for the IM file server (the client's second TCP link, same frames, never encrypted).
 * Upload: 624 (fname, fguid, fmd5, fsize) -> 627 (fguid, fpointer = bytes already held) -> 625
 * chunks (fguid, fpointer, fbytes, body) -> 628 once fsize bytes are there. Download: 626 (fguid)
 * -> 630 (fguid, fname, fsize, fmd5, ferror) -> 627 (fguid, fpoint) -> 625 chunks of 4 KB
 * (fguid, fpointer, body); the client ends with 628. Files are kept in memory by guid.
 */
package imserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FileServer {
    static class StoredFile {
        String name, md5;
        long size;
        final ByteArrayOutputStream data = new ByteArrayOutputStream();

        boolean complete() {
            return data.size() >= size;
        }
    }

    final Map<String, StoredFile> files = new ConcurrentHashMap<>();
    private final List<Socket> sockets = new CopyOnWriteArrayList<>();
    private ServerSocket serverSocket;

    public void start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket s = serverSocket.accept();
                    sockets.add(s);
                    Thread st = new Thread(() -> serve(s), "imserver-file");
                    st.setDaemon(true);
                    st.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "imserver-file-accept");
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public void stop() {
        ImServer.close(serverSocket);
        for (Socket s : sockets) {
            ImServer.close(s);
        }
    }

    private void serve(Socket socket) {
        int uploadOrder = 0;
        try {
            OutputStream out = socket.getOutputStream();
            Frame f;
            while ((f = Frame.read(socket.getInputStream())) != null) {
                String guid = f.header("fguid");
                StoredFile file = files.get(guid);
                if (f.code == 624) {
                    uploadOrder = f.order;
                    if (file == null) {
                        file = new StoredFile();
                        file.name = f.header("fname");
                        file.md5 = f.header("fmd5");
                        file.size = Long.parseLong(f.header("fsize").isEmpty() ? "0" : f.header("fsize"));
                        files.put(guid, file);
                    }
                    Frame r = Frame.reply(f).h("fguid", guid);
                    if (file.complete()) {
                        r.code = 628;
                        r.h("ferror", "0");
                    } else {
                        r.code = 627;
                        r.h("fpointer", file.data.size());
                    }
                    r.write(out);
                } else if (f.code == 625 && file != null) {
                    long pointer = Long.parseLong(f.header("fpointer").isEmpty() ? "0" : f.header("fpointer"));
                    if (pointer != file.data.size()) {
                        Frame fail = new Frame(629).h("fguid", guid).h("ferror", "1");
                        fail.order = uploadOrder;
                        fail.write(out);
                        continue;
                    }
                    file.data.write(f.body);
                    if (file.complete()) {
                        Frame done = new Frame(628).h("fguid", guid).h("ferror", "0");
                        done.order = uploadOrder;
                        done.write(out);
                    }
                } else if (f.code == 626) {
                    Frame r = Frame.reply(f);
                    r.code = 630;
                    r.h("fguid", guid);
                    if (file == null || !file.complete()) {
                        r.h("ferror", "1").write(out);
                    } else {
                        r.h("fname", file.name).h("fsize", file.size).h("fmd5", file.md5).h("ferror", "0").write(out);
                    }
                } else if (f.code == 627 && file != null && file.complete()) {
                    String p = f.header("fpoint").isEmpty() ? f.header("fpointer") : f.header("fpoint");
                    byte[] data = file.data.toByteArray();
                    int pos = p.isEmpty() ? 0 : Integer.parseInt(p);
                    do {
                        int end = Math.min(data.length, pos + 4096);
                        Frame chunk = Frame.reply(f);
                        chunk.code = 625;
                        chunk.h("fguid", guid).h("fpointer", pos).body(Arrays.copyOfRange(data, pos, end)).write(out);
                        pos = end;
                    } while (pos < data.length);
                }
            }
        } catch (IOException | NumberFormatException ignored) {
        } finally {
            sockets.remove(socket);
            ImServer.close(socket);
        }
    }
}
