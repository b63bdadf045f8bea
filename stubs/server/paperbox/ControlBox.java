// Stand-in for the conference-room control box the "paper" fragments drive (com.zenvobex.paper.utils.SocketUtil):
// a TCP server on 127.0.0.1 that reads each connection to its end, keeps the frame it got (as the hex text
// the app sends, e.g. "FF 06 01 0A 01 72 00 01 FA ..."), and closes the connection without an answer.
package paperbox;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ControlBox {
    private final List<String> frames = new CopyOnWriteArrayList<>();
    private ServerSocket server;
    private Thread thread;

    public void start(int port) throws IOException {
        server = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
        thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket s = server.accept(); InputStream in = s.getInputStream()) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buf = new byte[256];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        bytes.write(buf, 0, n);
                    }
                    StringBuilder hex = new StringBuilder();
                    for (byte b : bytes.toByteArray()) {
                        hex.append(hex.length() == 0 ? "" : " ").append(String.format("%02X", b & 0xFF));
                    }
                    frames.add(hex.toString());
                } catch (IOException e) {
                    // closed by stop(), or the app dropped the connection
                }
            }
        }, "paper-control-box");
        thread.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** The frames received so far, oldest first. */
    public List<String> frames() {
        return frames;
    }

    public void stop() throws IOException {
        server.close();
    }
}
