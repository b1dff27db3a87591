// Messages routes of the school server stand-in: announcements, conversations, sending, attachments.
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 * State: "message_channels" (an announcement: subject, author_user_id, student_ids it went to),
 * "channel_messages" (channel_id, author_user_id, body, date "yyyy-MM-dd HH:mm", attachment_ids)
 * and "message_attachments" (name, content_type, data in base64). Messages go to students; a
 * parent's login reads those of the child it asks for. Dates are answered as "dd/MM/yyyy HH:mm",
 * attachments as the URL they are served at (GET web/content?id=N&filename=...). Every route but
 * the file needs an open session: without one it answers "Odoo Session Expired".
 */
public final class MessageRoutes {
    private static final int PAGE = 10;
    private static final DateTimeFormatter STORED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");

    private MessageRoutes() {
    }

    public static void register(SchoolServer s) {
        s.route("mobile/announcement/getAnnounced", MessageRoutes::announced);
        s.route("mobile/announcement/getMessage", MessageRoutes::studentAnnouncements);
        s.route("mobile/announcement/sendMessage", MessageRoutes::send);
        s.route("mobile/message/getConversationList", MessageRoutes::studentConversations);
        s.route("mobile/message/employee/getConversationList", MessageRoutes::employeeConversations);
        s.route("mobile/message/getNewMessages", MessageRoutes::newConversations);
        s.route("mobile/message/getMessageList", MessageRoutes::messageList);
        s.route("mobile/message/dataset/getStudentListByDivision", MessageRoutes::divisionStudents);
        s.route("api_v2/upload_attachment", MessageRoutes::upload);
        s.route("web/content", MessageRoutes::file);
    }

    /** {page_no} -> {"announcement": [...]}: one page of the channels the caller sent. */
    static JsonElement announced(Call c) {
        int uid = Json.integer(caller(c), "id");
        return page(c, channels(c.school, ch -> uid == Json.integer(ch, "author_user_id")));
    }

    /** {student_id, page_no} -> {"announcement": [...]}: one page of the channels the student got. */
    static JsonElement studentAnnouncements(Call c) {
        caller(c);
        int student = Json.integer(c.record("students", "student_id", "Student"), "id");
        return page(c, channels(c.school, ch -> has(ch.getAsJsonArray("student_ids"), student)));
    }

    /**
     * {type, course_ids, standard_ids, division_ids, student_ids, message: {subject, body,
     * attachment_ids}} -> {"status": "Success"} once a channel with its first message is stored.
     * The recipients are the students named (by id or partner id), else the students of the
     * divisions, else of the standards, else of the courses (type true or course 0: everyone).
     * Ids given as 0 mean "none". No recipient or an unknown attachment fails the call.
     */
    static JsonElement send(Call c) {
        JsonObject user = caller(c);
        School s = c.school;
        JsonObject message = c.params.has("message") && c.params.get("message").isJsonObject()
                ? c.params.getAsJsonObject("message") : new JsonObject();
        JsonArray attachments = new JsonArray();
        JsonArray given = message.getAsJsonArray("attachment_ids");
        for (JsonElement e : given == null ? new JsonArray() : given) {
            if (s.byId("message_attachments", Json.integer(e)) == null) throw c.fail("Attachment not found");
            attachments.add(e);
        }
        Set<Integer> to = recipients(c);
        if (to.isEmpty()) throw c.fail("No students to send the message to");
        String now = LocalDateTime.now().format(STORED);
        JsonObject channel = s.add("message_channels", Json.obj("subject", Json.str(message, "subject"),
                "author_user_id", user.get("id"), "date", now, "student_ids", new ArrayList<>(to)));
        s.add("channel_messages", Json.obj("channel_id", channel.get("id"), "author_user_id", user.get("id"),
                "body", Json.str(message, "body"), "date", now, "attachment_ids", attachments));
        return Json.obj("status", "Success", "message", "Message sent to " + to.size() + " students",
                "channel_id", channel.get("id"));
    }

    /** {student_id} -> {"conversations": [...]}: the student's messages, one entry per sender. */
    static JsonElement studentConversations(Call c) {
        caller(c);
        int student = Json.integer(c.record("students", "student_id", "Student"), "id");
        markSeen(c);
        return Json.obj("conversations", received(c.school, List.of(student), 0));
    }

    /** {user_id} -> {"conversations": [...]}: what the user sent, one entry per student it reached. */
    static JsonElement employeeConversations(Call c) {
        caller(c);
        JsonObject user = c.record("users", "user_id", "User");
        markSeen(c);
        return Json.obj("conversations", sent(c.school, Json.integer(user, "id"), 0));
    }

    /**
     * {} -> {"conversations": [...]}: the caller's conversations that have messages newer than
     * the last list or poll of this session (a parent: those of all their children).
     */
    static JsonElement newConversations(Call c) {
        JsonObject user = caller(c);
        int since = markSeen(c);
        JsonArray students = user.getAsJsonArray("student_ids");
        if (students != null) {
            List<Integer> ids = new ArrayList<>();
            for (JsonElement e : students) ids.add(Json.integer(e));
            return Json.obj("conversations", received(c.school, ids, since));
        }
        return Json.obj("conversations", sent(c.school, Json.integer(user, "id"), since));
    }

    /**
     * {channel_id} or {partner_id} (a conversation), with student_id for a student -> [messages]
     * oldest first, as MessageListAdapter shows them. A channel the student did not get, or an
     * unknown channel, fails the call.
     */
    static JsonElement messageList(Call c) {
        JsonObject user = caller(c);
        School s = c.school;
        Integer student = c.integer("student_id");
        if (student != null) c.record("students", "student_id", "Student");
        List<JsonObject> found = new ArrayList<>();
        if (c.has("channel_id")) {
            JsonObject ch = c.record("message_channels", "channel_id", "Message");
            if (student != null && !has(ch.getAsJsonArray("student_ids"), student)) throw c.fail("Message not found");
            found.addAll(s.where("channel_messages", "channel_id", Json.integer(ch, "id")));
        } else {
            int partner = c.need("partner_id");
            for (JsonObject m : s.all("channel_messages")) {
                JsonObject ch = s.byId("message_channels", Json.integer(m, "channel_id"));
                JsonObject author = s.user(Json.integer(m, "author_user_id"));
                boolean match = student != null
                        ? has(ch.getAsJsonArray("student_ids"), student) && partner == Json.integer(author, "partner_id")
                        : Json.integer(author, "id").equals(Json.integer(user, "id"))
                                && has(ch.getAsJsonArray("student_ids"), studentOfPartner(s, partner));
                if (match) found.add(m);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject m : found) {
            JsonObject ch = s.byId("message_channels", Json.integer(m, "channel_id"));
            JsonArray files = new JsonArray();
            for (JsonObject a : attachments(s, m)) {
                files.add(Json.obj("attachment_id", String.valueOf(Json.integer(a, "id")), "name", url(c, a),
                        "type", type(a)));
            }
            out.add(Json.obj("sender_name", name(s, m), "subject", Json.str(ch, "subject"), "message",
                    Json.str(m, "body"), "date", shown(m), "attachment_list", files));
        }
        return out;
    }

    /** {standard_id, division_id} -> [ {id, name, partner_id} ] of the division's students by name. */
    static JsonElement divisionStudents(Call c) {
        caller(c);
        JsonArray out = new JsonArray();
        JsonObject division = c.school.byId("divisions", c.integer("division_id"));
        if (division == null || !Json.integer(division, "standard_id").equals(c.integer("standard_id"))) return out;
        List<JsonObject> students = c.school.where("students", "division_id", Json.integer(division, "id"));
        students.sort(Comparator.comparing(o -> Json.str(o, "name")));
        for (JsonObject st : students) {
            out.add(Json.obj("id", st.get("id"), "name", Json.str(st, "name"), "partner_id", st.get("partner_id")));
        }
        return out;
    }

    /** Multipart "ufile" -> {"status": "success", "attachment_id", "url"}; no file fails the call. */
    static JsonElement upload(Call c) {
        caller(c);
        Call.Part file = c.file("ufile");
        if (file == null || file.data.length == 0) throw c.fail("No file was uploaded");
        String type = file.contentType == null ? "application/octet-stream" : file.contentType;
        JsonObject a = c.school.add("message_attachments", Json.obj("name", file.filename, "content_type", type,
                "data", Base64.getEncoder().encodeToString(file.data)));
        return Json.obj("status", "success", "attachment_id", a.get("id"), "url", url(c, a));
    }

    /** GET web/content?id=N -> the attachment's bytes with its content type; unknown ids get 404. */
    static JsonElement file(Call c) {
        JsonObject a = c.school.byId("message_attachments", c.integer("id"));
        if (a == null) throw new Call.HttpFail(404, "No such file");
        return c.raw(Json.str(a, "content_type"), Base64.getDecoder().decode(Json.str(a, "data")));
    }

    // ---- helpers ----

    private interface Filter {
        boolean test(JsonObject channel);
    }

    private static JsonObject caller(Call c) {
        JsonObject user = c.caller();
        if (user == null) throw c.fail("Odoo Session Expired");
        return user;
    }

    /** The channels that pass the filter, the one with the newest message first. */
    private static List<JsonObject> channels(School s, Filter filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ch : s.all("message_channels")) {
            if (filter.test(ch) && last(s, ch) != null) out.add(ch);
        }
        out.sort(Comparator.comparing((JsonObject ch) -> Json.integer(last(s, ch), "id")).reversed());
        return out;
    }

    /** Page page_no (from 1) of the channels as announcements, each with its messages newest first. */
    private static JsonElement page(Call c, List<JsonObject> channels) {
        School s = c.school;
        Integer pageNo = c.integer("page_no");
        int from = (pageNo == null || pageNo < 1 ? 0 : pageNo - 1) * PAGE;
        JsonArray out = new JsonArray();
        for (JsonObject ch : channels.subList(Math.min(from, channels.size()), Math.min(from + PAGE, channels.size()))) {
            List<JsonObject> messages = s.where("channel_messages", "channel_id", Json.integer(ch, "id"));
            JsonArray items = new JsonArray();
            for (int i = messages.size() - 1; i >= 0; i--) {
                items.add(Json.obj("message", Json.str(messages.get(i), "body"),
                        "attachment", Json.obj("type", types(s, messages.get(i)))));
            }
            out.add(Json.obj("channel_id", ch.get("id"), "subject", Json.str(ch, "subject"),
                    "sender_name", name(s, ch), "tot_msg_count", messages.size(), "date", shown(last(s, ch)),
                    "message", items));
        }
        return Json.obj("announcement", out);
    }

    /** The students' messages newer than since, one conversation per sender (by partner id). */
    private static JsonArray received(School s, List<Integer> students, int since) {
        Map<Integer, List<JsonObject>> bySender = new LinkedHashMap<>();
        for (JsonObject m : s.all("channel_messages")) {
            JsonObject ch = s.byId("message_channels", Json.integer(m, "channel_id"));
            boolean mine = false;
            for (int st : students) mine |= has(ch.getAsJsonArray("student_ids"), st);
            if (mine) {
                int partner = Json.integer(s.user(Json.integer(m, "author_user_id")), "partner_id");
                bySender.computeIfAbsent(partner, k -> new ArrayList<>()).add(m);
            }
        }
        return conversations(s, bySender, since, null);
    }

    /** The user's messages newer than since, one conversation per student reached (by partner id). */
    private static JsonArray sent(School s, int userId, int since) {
        Map<Integer, List<JsonObject>> byStudent = new LinkedHashMap<>();
        Map<Integer, String> names = new LinkedHashMap<>();
        for (JsonObject m : s.where("channel_messages", "author_user_id", userId)) {
            JsonObject ch = s.byId("message_channels", Json.integer(m, "channel_id"));
            for (JsonElement e : ch.getAsJsonArray("student_ids")) {
                JsonObject st = s.byId("students", Json.integer(e));
                int partner = Json.integer(st, "partner_id");
                names.put(partner, Json.str(st, "name"));
                byStudent.computeIfAbsent(partner, k -> new ArrayList<>()).add(m);
            }
        }
        return conversations(s, byStudent, since, names);
    }

    private static JsonArray conversations(School s, Map<Integer, List<JsonObject>> groups, int since,
                                           Map<Integer, String> names) {
        JsonArray out = new JsonArray();
        for (Map.Entry<Integer, List<JsonObject>> g : groups.entrySet()) {
            List<JsonObject> ms = g.getValue();
            JsonObject lastMsg = ms.get(ms.size() - 1);
            if (Json.integer(lastMsg, "id") <= since) continue;
            out.add(Json.obj("id", g.getKey(), "sender_name", names == null ? name(s, lastMsg) : names.get(g.getKey()),
                    "message_count", ms.size(), "last_message", Json.obj("message_id", lastMsg.get("id"),
                            "message", Json.str(lastMsg, "body"), "date", shown(lastMsg),
                            "attachment", Json.obj("type", types(s, lastMsg)))));
        }
        return out;
    }

    /** Remembers the newest message id as seen by this session; returns the one seen before. */
    private static int markSeen(Call c) {
        String session = c.sessionId();
        JsonObject seen = null;
        for (JsonObject o : c.school.all("message_polls")) {
            if (session.equals(Json.str(o, "session"))) seen = o;
        }
        int newest = 0;
        for (JsonObject m : c.school.all("channel_messages")) newest = Math.max(newest, Json.integer(m, "id"));
        if (seen == null) seen = c.school.add("message_polls", Json.obj("session", session, "last_id", newest));
        int before = Json.integer(seen, "last_id") == null ? newest : Json.integer(seen, "last_id");
        seen.addProperty("last_id", newest);
        return before;
    }

    /** The student ids the send request names, by the most specific list given. */
    private static Set<Integer> recipients(Call c) {
        School s = c.school;
        Set<Integer> out = new LinkedHashSet<>();
        for (int id : ids(c, "student_ids")) {
            JsonObject st = s.byId("students", id);
            if (st == null) st = s.byId("students", studentOfPartner(s, id));
            if (st == null) throw c.fail("Student not found");
            out.add(Json.integer(st, "id"));
        }
        if (!out.isEmpty()) return out;
        List<Integer> divisions = ids(c, "division_ids");
        if (divisions.isEmpty()) {
            List<Integer> standards = ids(c, "standard_ids");
            if (standards.isEmpty()) {
                List<Integer> courses = ids(c, "course_ids");
                boolean all = "true".equals(c.str("type")) || courses.isEmpty() && c.array("course_ids") != null;
                for (JsonObject st : s.all("standards")) {
                    if (all || courses.contains(Json.integer(st, "course_id"))) standards.add(Json.integer(st, "id"));
                }
            }
            for (JsonObject d : s.all("divisions")) {
                if (standards.contains(Json.integer(d, "standard_id"))) divisions.add(Json.integer(d, "id"));
            }
        }
        for (JsonObject st : s.all("students")) {
            if (divisions.contains(Json.integer(st, "division_id"))) out.add(Json.integer(st, "id"));
        }
        return out;
    }

    /** The non-zero ids of a list param. */
    private static List<Integer> ids(Call c, String key) {
        List<Integer> out = new ArrayList<>();
        JsonArray a = c.array(key);
        for (JsonElement e : a == null ? new JsonArray() : a) {
            Integer id = Json.integer(e);
            if (id != null && id != 0) out.add(id);
        }
        return out;
    }

    private static Integer studentOfPartner(School s, int partner) {
        List<JsonObject> found = s.where("students", "partner_id", partner);
        return found.isEmpty() ? null : Json.integer(found.get(0), "id");
    }

    private static boolean has(JsonArray ids, Integer id) {
        if (ids == null || id == null) return false;
        for (JsonElement e : ids) {
            if (id.equals(Json.integer(e))) return true;
        }
        return false;
    }

    private static JsonObject last(School s, JsonObject channel) {
        List<JsonObject> ms = s.where("channel_messages", "channel_id", Json.integer(channel, "id"));
        return ms.isEmpty() ? null : ms.get(ms.size() - 1);
    }

    /** The author's name of a message or channel. */
    private static String name(School s, JsonObject record) {
        return Json.str(s.user(Json.integer(record, "author_user_id")), "name");
    }

    private static String shown(JsonObject message) {
        return LocalDateTime.parse(Json.str(message, "date"), STORED).format(SHOWN);
    }

    private static List<JsonObject> attachments(School s, JsonObject message) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray ids = message.getAsJsonArray("attachment_ids");
        for (JsonElement e : ids == null ? new JsonArray() : ids) out.add(s.byId("message_attachments", Json.integer(e)));
        return out;
    }

    private static JsonArray types(School s, JsonObject message) {
        JsonArray out = new JsonArray();
        for (JsonObject a : attachments(s, message)) out.add(type(a));
        return out;
    }

    /** "image", "audio" or "video" by the content type, else the file's extension (e.g. "pdf"). */
    private static String type(JsonObject attachment) {
        String kind = Json.str(attachment, "content_type").replaceFirst("/.*", "");
        if (kind.equals("image") || kind.equals("audio") || kind.equals("video")) return kind;
        String name = Json.str(attachment, "name");
        return name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "file";
    }

    /** The URL a file is served at, on the host the app asked. */
    private static String url(Call c, JsonObject attachment) {
        String host = c.headers.getFirst("Host");
        return "http://" + (host == null ? c.school.code + ".school-erp.example" : host) + "/web/content?id="
                + Json.integer(attachment, "id") + "&filename="
                + URLEncoder.encode(Json.str(attachment, "name"), StandardCharsets.UTF_8);
    }
}
