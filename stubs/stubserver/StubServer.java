// Stand-in for the app's server: a small JDK HTTP server on 127.0.0.1:8917 serving a folder.
// GET /wallpapers, /tunes -> {"data":[file URLs]} (500 if the folder is missing); GET /files/<name>;
// POST /token (app_id, device_token) -> {"status":true|false}; registered tokens kept in `tokens`.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

public class StubServer {
    public static final int PORT = 8917;
    public static final String APP_ID = "setcallertune-demo";
    private static final String BASE = "http://127.0.0.1:" + PORT + "/files/";
    private static StubServer instance;

    /** Device tokens registered through POST /token with the right app id, in order. */
    public final List<String> tokens = Collections.synchronizedList(new ArrayList<>());
    private volatile File folder;
    private final HttpServer server;

    private StubServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        // The dispatcher thread inherits daemon status from the thread that starts it.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static synchronized StubServer start(File folder) {
        if (instance != null) {
            instance.folder = folder;
            return instance;
        }
        try {
            return instance = new StubServer(folder);
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot listen on " + PORT, e);
        }
    }

    public static synchronized void stop() {
        if (instance != null) instance.server.stop(0);
        instance = null;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            File dir = folder;
            if (path.equals("/wallpapers") || path.equals("/tunes")) {
                if (!dir.isDirectory()) { send(ex, 500, "{}"); return; }
                boolean tunes = path.equals("/tunes");
                String[] names = dir.list((d, n) -> {
                    String l = n.toLowerCase();
                    return tunes ? l.endsWith(".mp3")
                            : l.endsWith(".jpg") || l.endsWith(".jpeg") || l.endsWith(".png");
                });
                Arrays.sort(names);
                StringBuilder sb = new StringBuilder("{\"data\":[");
                for (int i = 0; i < names.length; i++) {
                    sb.append(i > 0 ? "," : "").append(quote(BASE + names[i]));
                }
                send(ex, 200, sb.append("]}").toString());
            } else if (path.startsWith("/files/")) {
                File f = new File(dir, path.substring(7));
                if (path.contains("..") || !f.isFile()) { send(ex, 404, "{}"); return; }
                byte[] bytes = Files.readAllBytes(f.toPath());
                ex.sendResponseHeaders(200, bytes.length);
                try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
            } else if (path.equals("/token") && ex.getRequestMethod().equals("POST")) {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String appId = null, token = null;
                for (String pair : body.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq < 0) continue;
                    String k = URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8);
                    String v = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                    if (k.equals("app_id")) appId = v;
                    if (k.equals("device_token")) token = v;
                }
                boolean ok = APP_ID.equals(appId);
                if (ok) tokens.add(token);
                send(ex, 200, "{\"status\":" + ok + "}");
            } else {
                send(ex, 404, "{}");
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
