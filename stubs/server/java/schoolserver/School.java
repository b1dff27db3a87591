// One school's in-memory state in the school server stand-in: the seed's sections, sessions, OTPs.
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The seed's sections ("users", "students", "divisions", ...) are kept as Gson trees: handlers read
 * them, and what the app submits is written back into them, so later answers show it.
 */
public final class School {
    private static final SecureRandom RANDOM = new SecureRandom();

    public final String code;
    private final JsonObject data;
    private final Map<String, Integer> sessions = new HashMap<>(); // session id -> user id
    private final Map<String, String> otps = new HashMap<>();      // login -> last OTP sent

    School(String code, JsonObject data) {
        this.code = code;
        this.data = data;
    }

    /** All sections, as loaded from the seed and changed since. */
    public JsonObject data() {
        return data;
    }

    /** The section's records (created empty when the seed has none). */
    public JsonArray list(String section) {
        if (!data.has(section)) data.add(section, new JsonArray());
        return data.getAsJsonArray(section);
    }

    /** The section's records as objects. */
    public List<JsonObject> all(String section) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(section)) out.add(e.getAsJsonObject());
        return out;
    }

    /** The records whose integer field equals value. */
    public List<JsonObject> where(String section, String field, int value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(section)) {
            Integer v = Json.integer(o, field);
            if (v != null && v == value) out.add(o);
        }
        return out;
    }

    /** The record with this id, or null. */
    public JsonObject byId(String section, Integer id) {
        if (id == null) return null;
        List<JsonObject> found = where(section, "id", id);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The record's [id, name] pair, or false when there is none. */
    public JsonElement pair(String section, Integer id) {
        JsonObject o = byId(section, id);
        return o == null ? Json.none() : Json.pair(id, Json.str(o, "name"));
    }

    /** Adds a record to a section, giving it the next free id, and returns it. */
    public JsonObject add(String section, JsonObject record) {
        int max = 0;
        for (JsonObject o : all(section)) {
            Integer id = Json.integer(o, "id");
            if (id != null) max = Math.max(max, id);
        }
        record.addProperty("id", max + 1);
        list(section).add(record);
        return record;
    }

    /** The "settings" section (school name, server version, modules ...). */
    public JsonObject settings() {
        if (!data.has("settings")) data.add("settings", new JsonObject());
        return data.getAsJsonObject("settings");
    }

    public JsonObject user(Integer id) {
        return byId("users", id);
    }

    public JsonObject userByLogin(String login) {
        for (JsonObject u : all("users")) {
            if (login != null && login.equalsIgnoreCase(Json.str(u, "login"))) return u;
        }
        return null;
    }

    /** The employee record of a staff user (teacher, admin, driver), or null. */
    public JsonObject employeeOfUser(Integer userId) {
        return byId("employees", Json.integer(user(userId), "employee_id"));
    }

    /** The current academic year (flag "current"), else the last one. */
    public JsonObject academicYear() {
        JsonObject last = null;
        for (JsonObject y : all("academic_years")) {
            if (Json.bool(y, "current")) return y;
            last = y;
        }
        return last;
    }

    // ---- sessions ----

    public synchronized String openSession(int userId) {
        String id = hex(20);
        sessions.put(id, userId);
        return id;
    }

    /** The user id of an open session, or null. */
    public synchronized Integer sessionUser(String sessionId) {
        return sessionId == null ? null : sessions.get(sessionId);
    }

    public synchronized void closeSession(String sessionId) {
        sessions.remove(sessionId);
    }

    /** Open sessions: session id -> user id. */
    public synchronized Map<String, Integer> sessions() {
        return Collections.unmodifiableMap(new HashMap<>(sessions));
    }

    // ---- one-time passwords (sign-up and forgot password) ----

    /** Makes a new 4-digit OTP for the login, keeps it and prints it (it cannot go out by SMS). */
    public synchronized String newOtp(String login) {
        String otp = String.format("%04d", 1000 + RANDOM.nextInt(9000));
        otps.put(login.toLowerCase(), otp);
        System.out.println("[school-server] OTP for " + login + " at " + code + ": " + otp);
        return otp;
    }

    /** The last OTP sent to this login and not yet used, or null. Tests read it here. */
    public synchronized String otp(String login) {
        return login == null ? null : otps.get(login.toLowerCase());
    }

    synchronized void useOtp(String login) {
        otps.remove(login.toLowerCase());
    }

    private static String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", RANDOM.nextInt(256)));
        return sb.toString();
    }
}
