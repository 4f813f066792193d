/*
 * Stand-in for the app's HTTP API server, written for local runs and tests.
 * It serves the UrlConstant paths at its root, keeps its state in memory and loads a small
 * catalogue from the class path folder "stubserver/".
 */
package cn.lannenia.wlreader.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Entry point: a small router over com.sun.net.httpserver and one handler class per area. */
public final class StubServer {

    static final Logger LOG = Logger.getLogger("wlreader.stubserver");
    /** Prefix of every UrlConstant path but GET_PARAGRAPH_LIST_REPLIES. */
    static final String API = "/wlnovel/api/wlreader/app";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** A handler returns a Map/List (sent as JSON) or a {@link Raw} body. */
    interface Handler { Object handle(Req r) throws Exception; }

    /** A non-JSON reply (H5 pages, covers, audio). */
    static final class Raw {
        final String type; final byte[] body; final int code;
        Raw(String type, byte[] body) { this(200, type, body); }
        Raw(int code, String type, byte[] body) { this.code = code; this.type = type; this.body = body; }
    }

    private static final class Route {
        final String method; final Pattern pattern; final Handler handler; final boolean auth;
        Route(String method, Pattern pattern, Handler handler, boolean auth) {
            this.method = method; this.pattern = pattern; this.handler = handler; this.auth = auth;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;
    final Store store;

    private StubServer(int port) throws IOException {
        store = new Store();
        new UserApi(this).register();
        new BookApi(this).register();
        new ShelfApi(this).register();
        new OrderApi(this).register();
        new CommunityApi(this).register();
        new MiscApi(this).register();
        new ImApi(this).register();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::dispatch);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        LOG.info("stand-in server listening on http://127.0.0.1:" + port());
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** The last verify code issued to this mobile number (also written to the log), or null. */
    public String issuedCode(String mobile) {
        synchronized (store) { return store.codes.get(mobile); }
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("wlreader.server.port", 8787);
        start(port);
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- routing

    /** Registers an API path (relative to {@link #API}); "{x}" matches one path segment. */
    void api(String method, String path, Handler h) { route(method, API + path, h); }

    void route(String method, String fullPath, Handler h) {
        String regex = fullPath.replaceAll("\\{[a-z_]+\\}", "([^/]+)");
        boolean auth = fullPath.startsWith(API + "/auth/");
        routes.add(new Route(method, Pattern.compile(regex), h, auth));
    }

    private void dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        Object out;
        try {
            Route hit = null; Matcher m = null; boolean pathKnown = false;
            for (Route r : routes) {
                Matcher mm = r.pattern.matcher(path);
                if (!mm.matches()) continue;
                pathKnown = true;
                if (r.method.equals(ex.getRequestMethod()) || "*".equals(r.method)) { hit = r; m = mm; break; }
            }
            if (hit == null) {
                out = pathKnown ? new Raw(405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8))
                        : new Raw(404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                Req req = new Req(ex, m, store);
                synchronized (store) {
                    req.user = store.userByToken(req.token());
                    if (hit.auth && req.user == null) out = Req.fail(1004, "尚未登录");
                    else out = hit.handler.handle(req);
                }
            }
        } catch (Exception e) {
            LOG.warning("error on " + ex.getRequestMethod() + " " + path + ": " + e);
            out = Req.fail(1002, "服务器错误: " + e.getMessage());
        }
        byte[] body; String type; int code = 200;
        if (out instanceof Raw) {
            Raw raw = (Raw) out; body = raw.body; type = raw.type; code = raw.code;
        } else {
            body = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        LOG.fine(ex.getRequestMethod() + " " + path + " -> " + code);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    static Map<String, Object> ok(Object data) { return Req.ok(data); }
}
