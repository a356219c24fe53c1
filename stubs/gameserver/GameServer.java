// Plain stand-in for the game server: an HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver)
// that answers the SDK's funcs in the {status,msg,data} envelope, works from what it is sent and
// remembers what it stores. The JVM's http.proxyHost/http.proxyPort point the SDK's hosts at it.
package gameserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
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
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServer {
    /** What a func is sent: the query and form parameters, and the raw body. */
    public static final class Request {
        public final String path;
        public final Map<String, String> params;
        public final String body;

        Request(String path, Map<String, String> params, String body) {
            this.path = path;
            this.params = params;
            this.body = body;
        }

        public String param(String name) {
            return params.get(name);
        }
    }

    /** A func's refusal: the envelope's status and msg. */
    public static final class Failure extends RuntimeException {
        final int status;

        public Failure(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    public interface Func {
        /** The envelope's data, or a String that is sent as it is. */
        Object handle(Request request);
    }

    public static final Gson GSON = new Gson();

    private final HttpServer server;
    private final Map<String, Func> funcs = new HashMap<>();
    private final Map<String, Func> pages = new HashMap<>();
    /** Everything the server was sent, in order. */
    public final List<Request> received = new CopyOnWriteArrayList<>();
    /** Error logs uploaded, by upload page. */
    public final Map<String, List<String>> uploads = Collections.synchronizedMap(new HashMap<>());
    /** When set, every request is answered with HTTP 500. */
    public volatile boolean down;

    public GameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        pages.put("/cityjson", request -> "var returnCitySN = {\"cip\": \"127.0.0.1\", \"cname\": \"local\"};");
        pages.put("/upload.php", this::storeUpload);
        pages.put("/upload_urgent.php", this::storeUpload);
        LoginFuncs.install(this);
        ApiFuncs.install(this);
        PayFuncs.install(this);
        AdFuncs.install(this);
    }

    public int start() {
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Makes the SDK's hosts reach this server. */
    public void proxyHere() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void addFunc(String name, Func func) {
        funcs.put(name, func);
    }

    public void addPage(String path, Func func) {
        pages.put(path, func);
    }

    private Object storeUpload(Request request) {
        uploads.computeIfAbsent(request.path, k -> Collections.synchronizedList(new ArrayList<>()))
                .add(request.params.containsKey("resource") ? request.param("resource") : request.body);
        return new JsonObject();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Map<String, String> params = new LinkedHashMap<>();
        parseQuery(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(body, params);
        }
        Request request = new Request(exchange.getRequestURI().getPath(), params, body);
        received.add(request);
        int code = 200;
        String reply;
        if (down) {
            code = 500;
            reply = "down";
        } else {
            Func func = request.path.endsWith("/index.php") ? funcs.get(params.get("func")) : pages.get(request.path);
            if (func == null) {
                code = 404;
                reply = "no such page or func";
            } else {
                reply = answer(func, request);
            }
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private String answer(Func func, Request request) {
        JsonObject envelope = new JsonObject();
        try {
            Object data = func.handle(request);
            if (data instanceof String) {
                return (String) data;
            }
            envelope.addProperty("status", 200);
            envelope.addProperty("msg", "ok");
            envelope.add("data", GSON.toJsonTree(data));
        } catch (Failure failure) {
            envelope.addProperty("status", failure.status);
            envelope.addProperty("msg", failure.getMessage());
        }
        return envelope.toString();
    }

    /** Text in the SDK's encoding (EncodeUtils.decode reads it), with the given alphabets. */
    public static String encode(String text, String aKey, String bKey) {
        String base64 = Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (char c : base64.toCharArray()) {
            int i = bKey.indexOf(c);
            sb.append(i < 0 ? c : aKey.charAt(i));
        }
        return sb.toString();
    }

    private static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
