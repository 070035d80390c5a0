package com.nordania.wnwd.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's backend (which can't be had): a small HTTP server on a free loopback
 * port that answers the app's ApiService calls. Every call is one URL, {@code /api/?method=NAME};
 * parameters come from the query, a JSON body or multipart text parts. It checks the sign that
 * SignInterceptor adds (the same rule, with the signing stand-in's secret), answers in the
 * envelope ResultBase reads ({"code","msg","data"}) and keeps its state in memory, seeded from
 * the JSON files beside it. Endpoints are registered by the *Api classes of this package.
 */
public class StubServer {

    public static final String APP_SECRET = "YOUR_APP_SECRET";

    /** What a handler gets: the parameters of one call and the caller's session. */
    public static class Req {
        public final String method;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public JsonElement json;
        public String token;
        /** The envelope's msg on success, when a handler sets it (else "成功"). */
        public String msg;
        final StubServer server;

        Req(StubServer server, String method) {
            this.server = server;
            this.method = method;
        }

        public String str(String name) {
            return params.get(name);
        }

        public String str(String name, String fallback) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? fallback : v;
        }

        public int num(String name, int fallback) {
            String v = params.get(name);
            if (v == null || v.isEmpty()) {
                return fallback;
            }
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        public String need(String name) {
            String v = params.get(name);
            if (v == null || v.isEmpty()) {
                throw new ApiError("1", "缺少参数 " + name);
            }
            return v;
        }

        /** The logged-in user of this call; "998" when the token is missing or unknown. */
        public JsonObject user() {
            JsonObject u = server.store.userByToken(token);
            if (u == null) {
                throw new ApiError("998", "登录已过期");
            }
            return u;
        }

        /** The logged-in user, or null for a guest. */
        public JsonObject userOrNull() {
            return server.store.userByToken(token);
        }
    }

    /** A refusal: answered as the envelope's code and message. */
    public static class ApiError extends RuntimeException {
        public final String code;

        public ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    public final Store store;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private HttpServer http;
    private int port;

    public StubServer() {
        store = Store.seeded();
        UserApi.register(this);
        FeedApi.register(this);
        CourseApi.register(this);
        TestApi.register(this);
        ClassApi.register(this);
        OrderApi.register(this);
        MineApi.register(this);
    }

    public void on(String method, Handler handler) {
        handlers.put(method, handler);
    }

    /** The handler registered so far for a method, or null (for a later Api class that handles part of it). */
    public Handler handler(String method) {
        return handlers.get(method);
    }

    /** Starts on a free loopback port; started again after stop, on the same port, so the app reaches it again. */
    public StubServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        port = http.getAddress().getPort();
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    /** The base URL to give the app (system property wnwd.api.url). */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    /** The address this server serves a kept upload at (see FeedApi.upload). */
    public String fileUrl(String kind, int id, String name) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/files/" + kind + "/" + id + "/" + name;
    }

    /** The method names called so far, in order. */
    public List<String> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().startsWith("/files/")) {
            serveFile(ex);
            return;
        }
        Map<String, Object> envelope = new LinkedHashMap<>();
        try {
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> query = parsePairs(ex.getRequestURI().getRawQuery());
            String method = query.get("method");
            Req req = new Req(this, method);
            req.token = ex.getRequestHeaders().getFirst("token");
            List<String> signed = new ArrayList<>();
            for (Map.Entry<String, String> e : query.entrySet()) {
                String k = e.getKey();
                if (k.equals("appid") || k.equals("timestamp") || k.equals("sign")) {
                    continue;
                }
                req.params.put(k, e.getValue());
                if (!e.getValue().isEmpty()) {
                    signed.add(k + "=" + e.getValue());
                }
            }
            signed.add("appid=" + query.get("appid"));
            signed.add("timestamp=" + query.get("timestamp"));
            readBody(ex, body, req, signed);
            String[] sorted = signed.toArray(new String[0]);
            Arrays.sort(sorted);
            StringBuilder text = new StringBuilder();
            for (String s : sorted) {
                text.append(s);
            }
            String expected = md5(text.toString().replace("%2B", "+") + APP_SECRET);
            calls.add(method);
            if (!expected.equals(query.get("sign"))) {
                throw new ApiError("997", "签名错误");
            }
            Handler h = handlers.get(method);
            if (h == null) {
                throw new ApiError("404", "未知接口 " + method);
            }
            Object data;
            synchronized (store) {
                data = h.handle(req);
            }
            envelope.put("code", "0");
            envelope.put("msg", req.msg != null ? req.msg : "成功");
            envelope.put("data", data);
        } catch (ApiError e) {
            envelope.put("code", e.code);
            envelope.put("msg", e.getMessage());
            System.out.println("stub server: " + ex.getRequestURI().getRawQuery() + " -> " + e.code + " " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            envelope.put("code", "500");
            envelope.put("msg", String.valueOf(e));
        }
        byte[] out = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** GET /files/KIND/ID/NAME: the bytes of upload ID, as the app sent them; 404 when there is none. */
    private void serveFile(HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getPath().split("/");
        JsonObject rec;
        try {
            rec = store.first("uploads", "id", Integer.parseInt(path[3]));
        } catch (RuntimeException e) {
            rec = null;
        }
        byte[] out = rec == null ? new byte[0] : java.util.Base64.getDecoder().decode(rec.get("data").getAsString());
        String name = rec == null ? "" : rec.get("name").getAsString().toLowerCase();
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream");
        ex.sendResponseHeaders(rec == null ? 404 : 200, rec == null ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private void readBody(HttpExchange ex, byte[] body, Req req, List<String> signed) {
        if (body.length == 0) {
            return;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (Part p : Multipart.parse(body, boundary)) {
                if (p.contentType != null && p.contentType.contains("text") && p.fileName == null) {
                    String v = new String(p.data, StandardCharsets.UTF_8);
                    req.params.put(p.name, v);
                    if (!v.isEmpty()) {
                        signed.add(p.name + "=" + v);
                    }
                } else {
                    // Several files under one part name (e.g. "files") are kept as name, name#2, ...
                    String key = p.name;
                    for (int n = 2; req.files.containsKey(key); n++) {
                        key = p.name + "#" + n;
                    }
                    req.files.put(key, p.data);
                    if (p.fileName != null) {
                        req.params.put(key + ".filename", p.fileName);
                    }
                }
            }
            return;
        }
        String text = new String(body, StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=");
            if (kv.length == 2 && !kv[1].isEmpty()) {
                signed.add(pair);
            }
        }
        String trimmed = text.trim();
        if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
            req.json = JsonParser.parseString(trimmed);
            if (req.json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : req.json.getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    if (v.isJsonPrimitive()) {
                        req.params.put(e.getKey(), v.getAsString());
                    } else if (!v.isJsonNull()) {
                        req.params.put(e.getKey(), v.toString());
                    }
                }
            }
        } else {
            req.params.putAll(parsePairs(text));
        }
    }

    static class Part {
        String name;
        String fileName;
        String contentType;
        byte[] data;
    }

    static class Multipart {
        static List<Part> parse(byte[] body, String boundary) {
            List<Part> parts = new ArrayList<>();
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2;
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delim, headerEnd);
                if (headerEnd < 0 || next < 0) {
                    break;
                }
                Part p = new Part();
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                for (String line : headers.split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition")) {
                        p.name = attr(line, "name");
                        p.fileName = attr(line, "filename");
                    } else if (lower.startsWith("content-type")) {
                        p.contentType = line.substring(line.indexOf(':') + 1).trim();
                    }
                }
                int dataEnd = next - 2;
                p.data = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, dataEnd));
                parts.add(p);
                pos = next;
            }
            return parts;
        }

        private static String attr(String line, String name) {
            int i = line.indexOf(" " + name + "=\"");
            if (i < 0) {
                i = line.indexOf(";" + name + "=\"");
            }
            if (i < 0) {
                return null;
            }
            int s = i + name.length() + 3;
            return line.substring(s, line.indexOf('"', s));
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }

    static Map<String, String> parsePairs(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                out.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                out.put(k, v);
            }
        }
        return out;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the server on its own, for trying it with curl: prints its URL. */
    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer().start();
        System.out.println(s.url());
    }
}
