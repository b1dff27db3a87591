// Stand-in for the school's server: answers the app's HTTP calls from an in-memory school.
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The real school server cannot be had, so this program stands in for it. It loads the schools
 * of the class path resource /school.json (top-level keys are school codes) and answers each path
 * the app calls, computing from that data and from what the app sent before. Answers are
 * Odoo-style: {"jsonrpc": "2.0", "id": null, "result": ...} or {..., "error": {"message": ...}}.
 * The app reaches it through the JVM's HTTP proxy settings, so request lines may carry absolute
 * URIs. Each area registers its routes in its own class (AuthRoutes, HomeRoutes, ...).
 */
public final class SchoolServer {

    /** Answers one path: returns the "result" value, or throws Call.Fail / Call.HttpFail. */
    public interface Route {
        JsonElement answer(Call c) throws Exception;
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, School> schools = new LinkedHashMap<>();
    private HttpServer http;
    private ExecutorService executor;

    private SchoolServer() {
        JsonObject seed = loadSeed();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                schools.put(e.getKey().toLowerCase(), new School(e.getKey().toLowerCase(), e.getValue().getAsJsonObject()));
            }
        }
        AuthRoutes.register(this);
        HomeRoutes.register(this);
        DatasetRoutes.register(this);
        TimelineRoutes.register(this);
        TransportRoutes.register(this);
        AttendanceRoutes.register(this);
        FeesRoutes.register(this);
        HomeworkRoutes.register(this);
        MessageRoutes.register(this);
        AcademicRoutes.register(this);
        AssignmentRoutes.register(this);
    }

    /** Starts serving on 127.0.0.1:port (0 picks a free port) with a fresh copy of the seed. */
    public static SchoolServer start(int port) throws IOException {
        SchoolServer s = new SchoolServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s::handle);
        s.executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "school-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.executor);
        s.http.start();
        return s;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The first school of the seed ("demo"). */
    public School school() {
        return schools.values().iterator().next();
    }

    /** The school with this code, or null. */
    public School school(String code) {
        return code == null ? null : schools.get(code.toLowerCase());
    }

    /** Adds or replaces the route of a path such as "mobile/login"; "folder/*" answers the folder's files. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public static void main(String[] args) throws Exception {
        SchoolServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8069);
        System.out.println("[school-server] serving " + s.schools.keySet() + " on 127.0.0.1:" + s.getPort());
        Thread.currentThread().join();
    }

    private static JsonObject loadSeed() {
        try (InputStream in = SchoolServer.class.getResourceAsStream("/school.json")) {
            if (in == null) throw new IllegalStateException("school.json is not on the class path");
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        // An absolute URI (proxy form) and a plain path both give their path part here.
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8).trim();
        path = path.replaceAll("^/+|/+$", "");
        int status = 200;
        String body;
        String code = null;
        try {
            Route route = routes.get(path);
            if (route == null) route = routes.get(path.substring(0, path.lastIndexOf('/') + 1) + "*");
            if (route == null) throw new Call.HttpFail(404, "No such path: " + path);
            Call c = new Call(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders(), ex.getRequestBody().readAllBytes());
            code = c.schoolCode();
            c.school = code == null ? school() : school(code);
            if (c.school == null) throw new Call.HttpFail(404, "No such school: " + code);
            JsonElement result;
            synchronized (c.school) {
                result = route.answer(c);
            }
            c.replyHeaders.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
            if (c.rawBody != null) {
                System.out.println("[school-server] " + ex.getRequestMethod() + " " + code + " " + path + " -> 200 "
                        + c.rawType + ", " + c.rawBody.length + " bytes");
                ex.getResponseHeaders().set("Content-Type", c.rawType);
                ex.sendResponseHeaders(200, c.rawBody.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(c.rawBody);
                }
                return;
            }
            body = GSON.toJson(Json.obj("jsonrpc", "2.0", "id", null, "result", result));
        } catch (Call.HttpFail f) {
            status = f.status;
            body = f.getMessage();
        } catch (Call.Fail f) {
            body = error(200, f.getMessage(), "odoo.exceptions.UserError");
        } catch (Exception e) {
            e.printStackTrace();
            body = error(200, "Odoo Server Error", e.toString());
        }
        System.out.println("[school-server] " + ex.getRequestMethod() + " " + (code == null ? "-" : code)
                + " " + path + " -> " + status + " " + body.substring(0, Math.min(body.length(), 160)));
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", status == 200 ? "application/json" : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String error(int code, String message, String name) {
        return GSON.toJson(Json.obj("jsonrpc", "2.0", "id", null, "error", Json.obj("code", code, "message", message,
                "data", Json.obj("name", name, "message", message, "arguments", Json.arr(message)))));
    }
}
