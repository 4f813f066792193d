/*
 * Stand-in for the app's HTTP API server, written for local runs and tests.
 * One request as the app sends it: signed query string (GET and JSON POST), form body (form POST),
 * JSON body (RESTful POST) or multipart body (file upload). The auth token is the "auth_token"
 * parameter (query or form); H5 pages get it as "wlnovel_token".
 */
package cn.lannenia.wlreader.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

final class Req {
    final String method;
    final String path;
    final Map<String, String> params = new HashMap<>();
    final List<String> pathVars = new ArrayList<>();
    /** JSON body, or an empty object when the body is not JSON. */
    JsonElement json = new JsonObject();
    /** Multipart file parts: name -> bytes (and the file name in fileNames). */
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileNames = new HashMap<>();
    final String base;
    Store.User user;

    Req(HttpExchange ex, Matcher m, Store store) throws IOException {
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getRawPath();
        for (int i = 1; i <= m.groupCount(); i++) pathVars.add(decode(m.group(i)));
        parseForm(ex.getRequestURI().getRawQuery());
        String host = ex.getRequestHeaders().getFirst("Host");
        base = "http://" + (host == null ? "127.0.0.1:" + ex.getLocalAddress().getPort() : host);
        byte[] body = readAll(ex.getRequestBody());
        String sent = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String ct = sent.toLowerCase();
        if (body.length > 0) {
            if (ct.startsWith("multipart/")) {
                parseMultipart(body, sent); // the boundary is case-sensitive
            } else if (ct.contains("x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            } else {
                String s = new String(body, StandardCharsets.UTF_8).trim();
                if (s.startsWith("{") || s.startsWith("[")) {
                    try { json = JsonParser.parseString(s); } catch (RuntimeException ignored) { }
                } else if (s.contains("=")) {
                    parseForm(s);
                }
            }
        }
    }

    String token() {
        String t = params.get("auth_token");
        if (t == null || t.isEmpty() || "null".equals(t)) t = params.get("wlnovel_token");
        return t;
    }

    String p(String name) { String v = params.get(name); return v == null ? "" : v; }

    int pInt(String name, int def) {
        try { return Integer.parseInt(p(name).trim()); } catch (NumberFormatException e) { return def; }
    }

    String var(int i) { return pathVars.get(i); }

    JsonObject body() { return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject(); }

    /** A JSON body field as text ("" when absent or null). */
    String b(String name) {
        JsonElement e = body().get(name);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    int bInt(String name, int def) {
        try { return (int) Double.parseDouble(b(name).trim()); } catch (NumberFormatException e) { return def; }
    }

    /** A value from the JSON body, else from the query/form parameters. */
    String any(String name) { String v = b(name); return v.isEmpty() ? p(name) : v; }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 1000);
        m.put("desc", "success");
        if (data != null) m.put("data", data);
        return m;
    }

    static Map<String, Object> fail(int status, String desc) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("desc", desc);
        return m;
    }

    /** Builds an ordered map from key/value pairs. */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A page of a list in the shape the app's paged beans share. */
    static Map<String, Object> page(List<?> all, int page, int size) {
        if (page < 1) page = 1;
        if (size < 1) size = 20;
        int from = Math.min((page - 1) * size, all.size()), to = Math.min(from + size, all.size());
        int totalPage = Math.max(1, (all.size() + size - 1) / size);
        return m("page", page, "page_size", size, "total_page", totalPage, "total_count", all.size(),
                "list", new ArrayList<>(all.subList(from, to)));
    }

    private void parseForm(String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = decode(i < 0 ? pair : pair.substring(0, i));
            String v = i < 0 ? "" : decode(pair.substring(i + 1));
            params.put(k, v);
        }
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    private void parseMultipart(byte[] body, String ct) {
        int bi = ct.indexOf("boundary=");
        if (bi < 0) return;
        String boundary = ct.substring(bi + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4, dataEnd = next - 2;
            byte[] data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
            String name = attr(headers, "name"), fileName = attr(headers, "filename");
            if (name != null) {
                if (fileName != null) { files.put(name, data); fileNames.put(name, fileName); }
                else params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
