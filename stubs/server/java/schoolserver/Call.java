// One request to the school server stand-in: its parsed params, files, school and caller.
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Params come from the JSON body ({"params": {...}} or, without "params", the top level), from
 * multipart or url-encoded form fields, and from the query string. The school is the Host's first
 * label (demo.school-erp.example -> demo), else the dbcode/db param, else the seed's first school.
 */
public final class Call {
    public final String method;
    public final String path;
    public final Headers headers;
    public final JsonObject params = new JsonObject();
    /** Multipart file parts by field name (a name may repeat, e.g. "images[]"). */
    public final Map<String, List<Part>> files = new LinkedHashMap<>();
    public School school;
    /** Extra response headers (e.g. Set-Cookie). */
    final Map<String, String> replyHeaders = new LinkedHashMap<>();
    /** Bytes answered as they are instead of a JSON result (a file served by GET), and their type. */
    byte[] rawBody;
    String rawType;

    /** A file part of a multipart body. */
    public static final class Part {
        public final String name, filename, contentType;
        public final byte[] data;

        Part(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** Thrown by a handler: answered as an Odoo error object {"error": {"message": ...}}. */
    public static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        public Fail(String message) {
            super(message);
        }
    }

    /** Thrown to answer a bare HTTP status (404 for an unknown school or path). */
    public static final class HttpFail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final int status;

        public HttpFail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    Call(String method, String path, String query, Headers headers, byte[] body) {
        this.method = method;
        this.path = path;
        this.headers = headers;
        readForm(query);
        String type = headers.getFirst("Content-Type");
        type = type == null ? "" : type;
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.toLowerCase().startsWith("multipart/form-data")) {
            readMultipart(body, type);
        } else if (type.toLowerCase().startsWith("application/x-www-form-urlencoded") && !text.startsWith("{")) {
            readForm(text);
        } else if (text.startsWith("{")) {
            JsonObject root = new JsonParser().parse(text).getAsJsonObject();
            JsonElement p = root.get("params");
            JsonObject src = p != null && p.isJsonObject() ? p.getAsJsonObject() : root;
            for (Map.Entry<String, JsonElement> e : src.entrySet()) params.add(e.getKey(), e.getValue());
        }
    }

    /** The school code the request names: Host's first label, else dbcode/db, else null. */
    String schoolCode() {
        String host = headers.getFirst("Host");
        if (host != null) {
            host = host.replaceFirst(":\\d+$", "").trim();
            if (host.contains(".") && !host.matches("[0-9.]+") && !host.startsWith("[")) {
                return host.substring(0, host.indexOf('.')).toLowerCase();
            }
        }
        String code = str("dbcode");
        return code != null ? code.toLowerCase() : str("db") != null ? str("db").toLowerCase() : null;
    }

    // ---- params ----

    public boolean has(String key) {
        return str(key) != null;
    }

    /** The param as a string, or null when absent, null, false or blank. */
    public String str(String key) {
        String s = Json.str(params, key);
        return s == null || s.trim().isEmpty() || s.equals("null") ? null : s.trim();
    }

    /** The param as an integer (number or numeric string), or null. */
    public Integer integer(String key) {
        return Json.integer(params, key);
    }

    /** The param as an integer; a missing one fails the call. */
    public int need(String key) {
        Integer v = integer(key);
        if (v == null) throw new Fail("Missing parameter: " + key);
        return v;
    }

    /** The param as an array (a JSON array or a string holding one, e.g. "[1,2]"), or null. */
    public JsonArray array(String key) {
        JsonElement e = params.get(key);
        if (e != null && e.isJsonArray()) return e.getAsJsonArray();
        String s = str(key);
        if (s != null && s.startsWith("[")) return new JsonParser().parse(s).getAsJsonArray();
        return null;
    }

    /** The first file part of this field, or null. */
    public Part file(String name) {
        List<Part> parts = files.get(name);
        return parts == null || parts.isEmpty() ? null : parts.get(0);
    }

    // ---- session and caller ----

    /** The session id from the Cookie header, else from a "session_id" param. */
    public String sessionId() {
        String cookie = headers.getFirst("Cookie");
        if (cookie != null) {
            Matcher m = Pattern.compile("(?:^|;\\s*)session_id=([^;]+)").matcher(cookie);
            if (m.find()) return m.group(1).trim();
        }
        return str("session_id");
    }

    /** The logged-in user of this request's session, or null. */
    public JsonObject caller() {
        return school.user(school.sessionUser(sessionId()));
    }

    /** The record of the given section whose id is in this param; a missing one fails the call. */
    public JsonObject record(String section, String param, String what) {
        JsonObject o = school.byId(section, integer(param));
        if (o == null) throw new Fail(what + " not found");
        return o;
    }

    // ---- answers ----

    public Fail fail(String message) {
        return new Fail(message);
    }

    public void header(String name, String value) {
        replyHeaders.put(name, value);
    }

    /** Answers these bytes with this content type instead of the route's JSON result. */
    public void raw(byte[] body, String contentType) {
        rawBody = body;
        rawType = contentType;
    }

    /** A result {"status": status, "message": message}, the shape many screens test. */
    public static JsonObject status(String status, String message) {
        return Json.obj("status", status, "message", message);
    }

    // ---- body parsing ----

    private void readForm(String form) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            putField(k, v);
        }
    }

    private void putField(String key, String value) {
        JsonElement old = params.get(key);
        if (old == null) {
            params.addProperty(key, value);
        } else {
            JsonArray a = old.isJsonArray() ? old.getAsJsonArray() : Json.arr(old);
            a.add(new JsonPrimitive(value));
            params.add(key, a);
        }
    }

    private void readMultipart(byte[] body, String type) {
        Matcher b = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(type);
        if (!b.find()) return;
        // ISO-8859-1 maps bytes 1:1 to chars, so file bytes survive the string split.
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        String[] sections = raw.split(Pattern.quote("--" + b.group(1)));
        for (int i = 1; i < sections.length; i++) {
            String sec = sections[i];
            if (sec.startsWith("--")) break;
            sec = sec.startsWith("\r\n") ? sec.substring(2) : sec;
            int split = sec.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = new String(sec.substring(0, split).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String content = sec.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = headerAttr(head, "name");
            String filename = headerAttr(head, "filename");
            Matcher ct = Pattern.compile("(?im)^content-type:\\s*(.+)$").matcher(head);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (name == null) continue;
            if (filename != null) {
                files.computeIfAbsent(name, k -> new ArrayList<>())
                        .add(new Part(name, filename, ct.find() ? ct.group(1).trim() : null, bytes));
            } else {
                putField(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String headerAttr(String head, String attr) {
        Matcher m = Pattern.compile("(?i)[; ]" + attr + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
