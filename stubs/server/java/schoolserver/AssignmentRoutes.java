// Assignment routes of the school server stand-in: lists, create/edit/delete, answer keys, submissions, marks.
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Assignments ("assignments") are given to a division for a subject by a teacher (an employee id),
 * with a due date, a maximum mark ("mark") and files. While the school's staff module
 * fc_assignment_approval is "1", a new assignment waits ("pending") until the school approves it
 * ("approved") or sends it back ("rejected", with "reject_notes"); the school does that on its
 * web site, not in the app. Students see the approved ones. A student's answer
 * ("assignment_submissions") holds its files, the mark and remark once marked, or the teacher's
 * notes when sent back ("valuation_status" "resubmission"). The teacher's answer-key files are kept
 * in the assignment's "ans_key_list". Files are kept as their names, types and sizes, under URLs
 * of the school's /web/content/.
 */
public final class AssignmentRoutes {
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private AssignmentRoutes() {
    }

    public static void register(SchoolServer s) {
        s.route("api_v2/student_assignment_list", AssignmentRoutes::studentList);
        s.route("api_v2/teacher_assignment_list", AssignmentRoutes::teacherList);
        s.route("api_v2/create_assignment", AssignmentRoutes::create);
        s.route("api_v2/edit_assignment", AssignmentRoutes::edit);
        s.route("api_v2/delete_assignment", AssignmentRoutes::delete);
        s.route("api_v2/submit_assignment", AssignmentRoutes::submit);
        s.route("api_v2/score_sheet", AssignmentRoutes::scoreSheet);
        s.route("api_v2/assignment_mark_entry", AssignmentRoutes::markEntry);
        s.route("api_v2/assignment_reject", AssignmentRoutes::reject);
        s.route("api_v2/add_assignment_ans_key", AssignmentRoutes::addAnsKey);
    }

    /**
     * {page, limit, student_id, course_id, standard_id, division_id, academic_year} -> one page of
     * the approved assignments of the student's division, newest first, each with the student's
     * submission folded in (status "Pending" / "completed", valuation_status, marks_obtained,
     * review, submitted files and the notes of a sent-back answer).
     */
    static JsonElement studentList(Call c) {
        School s = c.school;
        JsonObject st = c.record("students", "student_id", "Student");
        int studentId = Json.integer(st, "id");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : newestFirst(s.where("assignments", "division_id", Json.integer(st, "division_id")))) {
            if ("approved".equals(Json.str(a, "status"))) list.add(a);
        }
        JsonArray out = new JsonArray();
        for (JsonObject a : page(c, list)) {
            JsonObject sub = submission(s, Json.integer(a, "id"), studentId);
            Integer mark = sub == null ? null : Json.integer(sub, "mark");
            out.add(Json.obj("id", a.get("id"), "name", Json.str(a, "name"),
                    "subject", Json.str(s.byId("subjects", Json.integer(a, "subject_id")), "name"),
                    "description", text(a, "description"), "date", Json.str(a, "due_date"),
                    "created_date", createdDate(a), "status", sub == null ? "Pending" : "completed",
                    "mark", String.valueOf(Json.integer(a, "mark")),
                    "marks_obtained", mark == null ? "" : String.valueOf(mark),
                    "valuation_status", sub == null ? "" : valuation(sub),
                    "review", sub == null ? "" : text(sub, "remark"),
                    "attachment", files(a, "attachments"), "ans_key_list", files(a, "ans_key_list"),
                    "submitted_date", sub == null ? null : Json.str(sub, "date"),
                    "submitted_attachment", sub == null ? new JsonArray() : files(sub, "attachments"),
                    "reject_note_list", sub == null ? new JsonArray() : notes(sub)));
        }
        return out;
    }

    /**
     * {page, limit, teacher_id (the user id), academic_year, due_date?} -> one page of the
     * assignments the teacher gave (an admin: all), newest first, only those due on due_date when
     * it is sent.
     */
    static JsonElement teacherList(Call c) {
        School s = c.school;
        JsonObject user = c.record("users", "teacher_id", "User");
        JsonObject emp = s.employeeOfUser(Json.integer(user, "id"));
        if (emp == null) throw c.fail("Employee not found");
        boolean admin = "Admin".equalsIgnoreCase(Json.str(user, "user_type"));
        String due = c.str("due_date");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : newestFirst(admin ? s.all("assignments") : s.where("assignments", "teacher_id", Json.integer(emp, "id")))) {
            if (due == null || due.equals(Json.str(a, "due_date"))) list.add(a);
        }
        JsonArray out = new JsonArray();
        for (JsonObject a : page(c, list)) {
            out.add(Json.obj("id", a.get("id"), "name", Json.str(a, "name"), "description", text(a, "description"),
                    "created_date", createdDate(a), "due_date", Json.str(a, "due_date"),
                    "marks", String.valueOf(Json.integer(a, "mark")), "status", Json.str(a, "status"),
                    "attachment", files(a, "attachments"), "ans_key_list", files(a, "ans_key_list"), "reject_note_list", notes(a)));
        }
        return out;
    }

    /**
     * Multipart {teacher_id (the user id), course_id, standard_id, division_id, subject_id, name,
     * description, due_date, mark, academic_year, attachments[]} -> "success". The division must be
     * of the standard and the subject taught in it; it waits for approval while the school asks
     * for it.
     */
    static JsonElement create(Call c) {
        School s = c.school;
        JsonObject user = c.record("users", "teacher_id", "User");
        JsonObject emp = s.employeeOfUser(Json.integer(user, "id"));
        if (emp == null) throw c.fail("Employee not found");
        JsonObject division = c.record("divisions", "division_id", "Division");
        if (!Json.integer(division, "standard_id").equals(c.integer("standard_id"))) throw c.fail("Division not found");
        JsonObject subject = c.record("subjects", "subject_id", "Subject");
        boolean taught = false;
        for (JsonElement e : subject.getAsJsonArray("standard_ids")) taught |= Json.integer(e).equals(c.integer("standard_id"));
        if (!taught) throw c.fail("Subject not found");
        JsonObject a = new JsonObject();
        a.addProperty("subject_id", Json.integer(subject, "id"));
        a.addProperty("division_id", Json.integer(division, "id"));
        a.addProperty("teacher_id", Json.integer(emp, "id"));
        a.addProperty("date", LocalDate.now().toString());
        a.addProperty("created_date", LocalDateTime.now().format(DATE_TIME));
        boolean approval = "1".equals(Json.str(s.settings().getAsJsonObject("staff_modules"), "fc_assignment_approval"));
        a.addProperty("status", approval ? "pending" : "approved");
        a.add("attachments", new JsonArray());
        setFields(c, a);
        s.add("assignments", a);
        return Json.of("success");
    }

    /** Multipart {assignment_id, name, description, due_date, mark, attachments[]} -> "success"; new files are added. */
    static JsonElement edit(Call c) {
        setFields(c, c.record("assignments", "assignment_id", "Assignment"));
        return Json.of("success");
    }

    /** {assignment_id} -> "success"; the assignment goes with its submissions. */
    static JsonElement delete(Call c) {
        School s = c.school;
        JsonObject a = c.record("assignments", "assignment_id", "Assignment");
        s.list("assignments").remove(a);
        for (JsonObject sub : s.where("assignment_submissions", "assignment_id", Json.integer(a, "id"))) {
            s.list("assignment_submissions").remove(sub);
        }
        return Json.of("success");
    }

    /**
     * Multipart {assignment_id, student_id, academic_year, attachments[]} -> "success". The student
     * must be of the assignment's division and send at least one file; a new answer replaces one
     * sent back, and waits for the teacher's mark.
     */
    static JsonElement submit(Call c) {
        School s = c.school;
        JsonObject a = c.record("assignments", "assignment_id", "Assignment");
        JsonObject st = c.record("students", "student_id", "Student");
        if (!"approved".equals(Json.str(a, "status")) || !Json.integer(a, "division_id").equals(Json.integer(st, "division_id"))) {
            throw c.fail("Assignment not found");
        }
        if (c.files.get("attachments[]") == null) throw c.fail("Attach your answer");
        JsonObject sub = submission(s, Json.integer(a, "id"), Json.integer(st, "id"));
        if (sub != null && !"resubmission".equals(valuation(sub))) throw c.fail("Already submitted");
        if (sub == null) {
            sub = s.add("assignment_submissions", Json.obj("assignment_id", a.get("id"), "student_id", st.get("id")));
        }
        sub.addProperty("date", LocalDateTime.now().format(DATE_TIME));
        sub.add("mark", null);
        sub.addProperty("remark", "");
        sub.addProperty("valuation_status", "pending");
        sub.add("attachments", new JsonArray());
        addFiles(c, sub, "attachments[]", "attachments");
        return Json.of("success");
    }

    /**
     * {assignment_id, teacher_id} -> a row for each student of the assignment's division, by roll
     * number: status "Pending" (nothing sent), "completed" (sent) or "resubmission" (sent back),
     * the mark ("" while none) and the files sent.
     */
    static JsonElement scoreSheet(Call c) {
        School s = c.school;
        JsonObject a = c.record("assignments", "assignment_id", "Assignment");
        List<JsonObject> students = s.where("students", "division_id", Json.integer(a, "division_id"));
        students.sort(Comparator.comparing(st -> Json.integer(st, "roll_number") == null ? 0 : Json.integer(st, "roll_number")));
        JsonArray out = new JsonArray();
        for (JsonObject st : students) {
            JsonObject sub = submission(s, Json.integer(a, "id"), Json.integer(st, "id"));
            Integer mark = sub == null ? null : Json.integer(sub, "mark");
            String status = sub == null ? "Pending" : "resubmission".equals(valuation(sub)) ? "resubmission" : "completed";
            out.add(Json.obj("student_id", st.get("id"), "student_name", Json.str(st, "name"),
                    "roll_no", text(st, "roll_number"), "mark_obtained", mark == null ? "" : String.valueOf(mark),
                    "status", status, "assignment_name", Json.str(a, "name"), "description", text(a, "description"),
                    "submitted_date", sub == null ? null : Json.str(sub, "date"),
                    "max_mark", String.valueOf(Json.integer(a, "mark")),
                    "attachment", sub == null ? new JsonArray() : files(sub, "attachments")));
        }
        return out;
    }

    /** {assignment_id, student_id, mark, remark} -> "success"; the mark must be 0 to the maximum. */
    static JsonElement markEntry(Call c) {
        JsonObject a = c.record("assignments", "assignment_id", "Assignment");
        JsonObject sub = sentAnswer(c, a);
        Integer mark = c.integer("mark");
        if (mark == null || mark < 0) throw c.fail("Enter a valid mark");
        if (mark > Json.integer(a, "mark")) throw c.fail("Mark is above the maximum mark " + Json.integer(a, "mark"));
        sub.addProperty("mark", mark);
        sub.addProperty("remark", c.str("remark") == null ? "" : c.str("remark"));
        sub.addProperty("valuation_status", "completed");
        return Json.of("success");
    }

    /** {assignment_id, student_id, note} -> "success"; the answer is sent back with the note. */
    static JsonElement reject(Call c) {
        JsonObject a = c.record("assignments", "assignment_id", "Assignment");
        JsonObject sub = sentAnswer(c, a);
        if (c.str("note") == null) throw c.fail("Write a note");
        sub.add("mark", null);
        sub.addProperty("valuation_status", "resubmission");
        if (!sub.has("reject_notes")) sub.add("reject_notes", new JsonArray());
        sub.getAsJsonArray("reject_notes").add(Json.obj("note", c.str("note"), "date", LocalDateTime.now().format(DATE_TIME)));
        return Json.of("success");
    }

    /** Multipart {assignment_id, teacher_id, ans_key[]} -> "success"; the files join the assignment's answer key. */
    static JsonElement addAnsKey(Call c) {
        JsonObject a = c.record("assignments", "assignment_id", "Assignment");
        if (c.files.get("ans_key[]") == null) throw c.fail("Attach the answer key");
        addFiles(c, a, "ans_key[]", "ans_key_list");
        return Json.of("success");
    }

    // ---- helpers ----

    /** The student's answer that is waiting for the teacher (not sent back), or a failure. */
    private static JsonObject sentAnswer(Call c, JsonObject a) {
        JsonObject sub = submission(c.school, Json.integer(a, "id"), c.integer("student_id"));
        if (sub == null || "resubmission".equals(valuation(sub))) throw c.fail("Submission not found");
        return sub;
    }

    private static JsonObject submission(School s, int assignmentId, Integer studentId) {
        if (studentId == null) return null;
        for (JsonObject sub : s.where("assignment_submissions", "assignment_id", assignmentId)) {
            if (studentId.equals(Json.integer(sub, "student_id"))) return sub;
        }
        return null;
    }

    /** "pending" (waiting for a mark), "completed" (marked) or "resubmission" (sent back). */
    private static String valuation(JsonObject sub) {
        String v = Json.str(sub, "valuation_status");
        return v != null ? v : Json.integer(sub, "mark") != null ? "completed" : "pending";
    }

    /** Name, description, due date and maximum mark from the request, then its files. */
    private static void setFields(Call c, JsonObject a) {
        String name = c.str("name");
        if (name == null) throw c.fail("Enter the title");
        String due = c.str("due_date");
        try {
            LocalDate.parse(due == null ? "" : due);
        } catch (DateTimeParseException e) {
            throw c.fail("Enter a valid due date");
        }
        Integer mark = c.integer("mark");
        if (mark == null || mark <= 0) throw c.fail("Enter a valid mark");
        a.addProperty("name", name);
        a.addProperty("description", c.str("description") == null ? "" : c.str("description"));
        a.addProperty("due_date", due);
        a.addProperty("mark", mark);
        addFiles(c, a, "attachments[]", "attachments");
    }

    /** Adds the request's files of a part (attachments[], ans_key[]) to a list of the record. */
    private static void addFiles(Call c, JsonObject record, String part, String key) {
        if (!record.has(key)) record.add(key, new JsonArray());
        List<Call.Part> parts = c.files.get(part);
        if (parts == null) return;
        for (Call.Part p : parts) {
            String type = p.contentType != null && p.contentType.startsWith("image/") ? "image" : "document";
            JsonObject f = c.school.add("assignment_attachments", Json.obj("name", p.filename, "type", type,
                    "content_type", p.contentType, "size", p.data.length));
            f.addProperty("url", "http://" + c.school.code + ".school-erp.example/web/content/" + Json.integer(f, "id") + "/" + p.filename);
            record.getAsJsonArray(key).add(f.deepCopy());
        }
    }

    /** The record's files of a list as the app reads them: [ {id, type, url} ]. */
    private static JsonArray files(JsonObject record, String key) {
        JsonArray out = new JsonArray();
        JsonArray in = record.getAsJsonArray(key);
        for (JsonElement e : in == null ? new JsonArray() : in) {
            JsonObject f = e.getAsJsonObject();
            out.add(Json.obj("id", f.get("id"), "type", Json.str(f, "type"), "url", Json.str(f, "url")));
        }
        return out;
    }

    private static JsonArray notes(JsonObject record) {
        JsonArray out = new JsonArray();
        JsonArray in = record.getAsJsonArray("reject_notes");
        for (JsonElement e : in == null ? new JsonArray() : in) out.add(Json.obj("note", Json.str(e.getAsJsonObject(), "note")));
        return out;
    }

    private static String createdDate(JsonObject a) {
        String d = Json.str(a, "created_date");
        return d != null ? d : Json.str(a, "date") + " 00:00:00";
    }

    private static String text(JsonObject o, String key) {
        String v = Json.str(o, key);
        return v == null ? "" : v;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        list.sort(Comparator.comparing((JsonObject a) -> Json.integer(a, "id")).reversed());
        return list;
    }

    /** The request's page (from 1) of limit rows; a page past the end is empty. */
    private static List<JsonObject> page(Call c, List<JsonObject> list) {
        int limit = c.integer("limit") == null ? 10 : c.integer("limit");
        int from = ((c.integer("page") == null ? 1 : c.integer("page")) - 1) * limit;
        return from < 0 || from >= list.size() ? List.of() : list.subList(from, Math.min(list.size(), from + limit));
    }
}
