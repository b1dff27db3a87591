// Homework routes of the school server stand-in: teachers set, change, key and mark it; students see and submit it.
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

/**
 * Homework is kept per division in "homework" ({id, name, description, subject_id, division_id,
 * teacher_id (an employee), academic_year_id, date, created_date, due_date, status}), the students'
 * answers in "homework_submissions" ({home_work_id, student_id, date, answer, mark,
 * validation_status}) and every file in "homework_files" ({home_work_id, submission_id, kind:
 * attachment | ans_key | submission, name, mimetype, type, datas (base64)}).
 *
 * A teacher's new or changed homework is "pending" until the school approves it ("approved") or
 * rejects it ("rejected") in its office, outside the app; students see approved homework only.
 * Changes answer {"result": "success"}; unknown ids and bad input answer an error object.
 */
public final class HomeworkRoutes {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private HomeworkRoutes() {
    }

    public static void register(SchoolServer s) {
        s.route("api_v2/student_home_work_list", HomeworkRoutes::studentList);
        s.route("api_v2/submit_home_work", HomeworkRoutes::submit);
        s.route("api_v2/teacher_home_work_list", HomeworkRoutes::teacherList);
        s.route("api_v2/create_home_work", HomeworkRoutes::create);
        s.route("api_v2/update_home_work", HomeworkRoutes::update);
        s.route("api_v2/delete_home_work", HomeworkRoutes::delete);
        s.route("api_v2/add_home_work_ans_key", HomeworkRoutes::addAnsKey);
        s.route("api_v2/home_work_score_sheet", HomeworkRoutes::scoreSheet);
        s.route("api_v2/home_work_mark_entry", HomeworkRoutes::markEntry);
    }

    /**
     * {student_id, academic_year, type: pending | completed, page, limit} -> one page (newest
     * first) of the approved homework of the student's division: the homework with its files and
     * answer key, status "completed" once the student submitted (else "pending"), and the
     * student's answer, files, teacher's check (valuation_status) and mark.
     */
    static JsonElement studentList(Call c) {
        School s = c.school;
        JsonObject st = c.record("students", "student_id", "Student");
        int year = year(c);
        String type = c.str("type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject hw : newestFirst(s.where("homework", "division_id", Json.integer(st, "division_id")))) {
            if (!"approved".equals(Json.str(hw, "status")) || !Integer.valueOf(year).equals(Json.integer(hw, "academic_year_id"))) {
                continue;
            }
            JsonObject sub = submission(s, Json.integer(hw, "id"), Json.integer(st, "id"));
            JsonObject row = homework(c, hw);
            row.addProperty("status", sub == null ? "pending" : "completed");
            row.addProperty("valuation_status", sub == null ? "pending" : Json.str(sub, "validation_status"));
            row.add("submitted_date", sub == null ? null : sub.get("date"));
            row.add("answer", sub == null ? null : sub.get("answer"));
            row.add("submitted_attachment", sub == null ? new JsonArray() : files(c, hw, "submission", Json.integer(sub, "id")));
            row.add("mark", sub == null ? null : sub.get("mark"));
            if (type == null || type.equalsIgnoreCase(Json.str(row, "status"))) rows.add(row);
        }
        return page(c, rows);
    }

    /**
     * The student's answer: a form {student_id, home_work_id, answer, attachments[]} or, from the
     * to-do screen, {student_id, todos: [{id}]}. It replaces an earlier answer that is not yet
     * valued (its check goes back to "pending"); a valued one cannot be changed.
     */
    static JsonElement submit(Call c) {
        School s = c.school;
        JsonObject st = c.record("students", "student_id", "Student");
        List<Integer> ids = new ArrayList<>();
        JsonArray todos = c.array("todos");
        if (todos != null) {
            for (JsonElement e : todos) ids.add(Json.integer(e.getAsJsonObject(), "id"));
        } else {
            ids.add(c.integer("home_work_id"));
        }
        if (ids.isEmpty()) throw c.fail("Homework not found");
        for (Integer id : ids) {
            JsonObject hw = s.byId("homework", id);
            if (hw == null || !"approved".equals(Json.str(hw, "status"))
                    || !Json.integer(hw, "division_id").equals(Json.integer(st, "division_id"))) {
                throw c.fail("Homework not found");
            }
            JsonObject sub = submission(s, id, Json.integer(st, "id"));
            if (sub != null && "completed".equals(Json.str(sub, "validation_status"))) {
                throw c.fail("This homework has already been valued");
            }
            if (sub == null) {
                sub = s.add("homework_submissions", Json.obj("home_work_id", id, "student_id", st.get("id")));
            } else {
                removeFiles(s, id, "submission", Json.integer(sub, "id"), null);
            }
            sub.addProperty("date", LocalDateTime.now().format(TIME));
            sub.add("answer", Json.of(c.str("answer")));
            sub.add("mark", null);
            sub.addProperty("validation_status", "pending");
            storeFiles(c, "attachments[]", id, "submission", Json.integer(sub, "id"));
        }
        return Json.of("success");
    }

    /** {teacher_id (user id), academic_year, page, limit} -> one page (newest first) of the teacher's homework. */
    static JsonElement teacherList(Call c) {
        JsonObject emp = teacher(c);
        int year = year(c);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject hw : newestFirst(c.school.where("homework", "teacher_id", Json.integer(emp, "id")))) {
            if (Integer.valueOf(year).equals(Json.integer(hw, "academic_year_id"))) {
                JsonObject row = homework(c, hw);
                row.add("status", hw.get("status"));
                rows.add(row);
            }
        }
        return page(c, rows);
    }

    /**
     * A form {teacher_id, academic_year, division_id, subject_id, name, description, due_date,
     * attachments[]} -> a new "pending" homework for the division; the subject must be one taught
     * in the division's standard.
     */
    static JsonElement create(Call c) {
        School s = c.school;
        JsonObject emp = teacher(c);
        JsonObject division = c.record("divisions", "division_id", "Division");
        JsonObject subject = c.record("subjects", "subject_id", "Subject");
        boolean taught = false;
        JsonArray standards = subject.getAsJsonArray("standard_ids");
        for (JsonElement e : standards == null ? new JsonArray() : standards) {
            taught |= Json.integer(e) != null && Json.integer(e).equals(Json.integer(division, "standard_id"));
        }
        if (!taught) throw c.fail("Subject not found");
        if (c.str("name") == null) throw c.fail("Enter the title");
        if (c.str("due_date") == null) throw c.fail("Choose the due date");
        JsonObject hw = s.add("homework", Json.obj("name", c.str("name"), "description", c.str("description"),
                "subject_id", subject.get("id"), "division_id", division.get("id"), "teacher_id", emp.get("id"),
                "academic_year_id", year(c), "date", LocalDate.now().format(DAY),
                "created_date", LocalDateTime.now().format(TIME), "due_date", c.str("due_date"), "status", "pending"));
        storeFiles(c, "attachments[]", Json.integer(hw, "id"), "attachment", null);
        return Json.of("success");
    }

    /**
     * A form {home_work_id, teacher_id, name, description, due_date, removed_attachment_ids (a JSON
     * array), attachments[]} -> the teacher's homework changed; it goes back to "pending" for the
     * school's approval.
     */
    static JsonElement update(Call c) {
        JsonObject hw = ownHomework(c);
        int id = Json.integer(hw, "id");
        if (c.has("name")) hw.addProperty("name", c.str("name"));
        if (c.params.has("description")) hw.add("description", Json.of(c.str("description")));
        if (c.has("due_date")) hw.addProperty("due_date", c.str("due_date"));
        JsonArray removed = c.array("removed_attachment_ids");
        List<Integer> removedIds = new ArrayList<>();
        for (JsonElement e : removed == null ? new JsonArray() : removed) removedIds.add(Json.integer(e));
        removeFiles(c.school, id, "attachment", null, removedIds);
        storeFiles(c, "attachments[]", id, "attachment", null);
        hw.addProperty("status", "pending");
        return Json.of("success");
    }

    /** {home_work_id} -> the caller's homework removed, with its answers and files. */
    static JsonElement delete(Call c) {
        School s = c.school;
        JsonObject hw = ownHomework(c);
        int id = Json.integer(hw, "id");
        for (JsonObject f : s.where("homework_files", "home_work_id", id)) s.list("homework_files").remove(f);
        for (JsonObject sub : s.where("homework_submissions", "home_work_id", id)) s.list("homework_submissions").remove(sub);
        s.list("homework").remove(hw);
        return Json.of("success");
    }

    /** A form {home_work_id, teacher_id, ans_key[]} -> the files added to the homework's answer key. */
    static JsonElement addAnsKey(Call c) {
        JsonObject hw = ownHomework(c);
        if (c.files.get("ans_key[]") == null) throw c.fail("Attach the answer key");
        storeFiles(c, "ans_key[]", Json.integer(hw, "id"), "ans_key", null);
        return Json.of("success");
    }

    /**
     * {home_work_id, teacher_id} -> every student of the homework's division (by roll number)
     * with status "completed" once submitted (else "pending"), the teacher's check
     * (validation_status), the answer, its files and the mark.
     */
    static JsonElement scoreSheet(Call c) {
        School s = c.school;
        JsonObject hw = ownHomework(c);
        List<JsonObject> students = s.where("students", "division_id", Json.integer(hw, "division_id"));
        students.sort(Comparator.comparingInt(st -> roll(st)));
        JsonArray out = new JsonArray();
        for (JsonObject st : students) {
            JsonObject sub = submission(s, Json.integer(hw, "id"), Json.integer(st, "id"));
            out.add(Json.obj("student_id", st.get("id"), "name", Json.str(st, "name"),
                    "roll_no", Json.str(st, "roll_number"),
                    "status", sub == null ? "pending" : "completed",
                    "validation_status", sub == null ? "pending" : Json.str(sub, "validation_status"),
                    "answer", sub == null ? null : sub.get("answer"),
                    "submitted_attachment", sub == null ? new JsonArray() : files(c, hw, "submission", Json.integer(sub, "id")),
                    "mark", sub == null ? null : sub.get("mark")));
        }
        return out;
    }

    /**
     * {home_work_id, student_id, mark, validation_status: completed | resubmission} -> the
     * teacher's check of a submitted answer: valued with its mark, or sent back for resubmission.
     */
    static JsonElement markEntry(Call c) {
        JsonObject hw = ownHomework(c);
        JsonObject st = c.record("students", "student_id", "Student");
        JsonObject sub = submission(c.school, Json.integer(hw, "id"), Json.integer(st, "id"));
        if (sub == null) throw c.fail("The student has not submitted this homework");
        String check = c.str("validation_status");
        if ("completed".equals(check)) {
            if (c.str("mark") == null) throw c.fail("Enter the mark");
            sub.addProperty("mark", c.str("mark"));
        } else if ("resubmission".equals(check)) {
            sub.add("mark", null);
        } else {
            throw c.fail("Invalid status");
        }
        sub.addProperty("validation_status", check);
        return Json.of("success");
    }

    // ---- helpers ----

    /** The homework's own fields as both lists read them. */
    private static JsonObject homework(Call c, JsonObject hw) {
        JsonObject subject = c.school.byId("subjects", Json.integer(hw, "subject_id"));
        return Json.obj("id", hw.get("id"), "name", Json.str(hw, "name"), "description", Json.str(hw, "description"),
                "subject", Json.str(subject, "name"), "date", Json.str(hw, "date"),
                "created_date", Json.str(hw, "created_date"), "due_date", Json.str(hw, "due_date"),
                "attachment", files(c, hw, "attachment", null), "ans_key_list", files(c, hw, "ans_key", null));
    }

    /** The employee of the teacher_id param (a user id), else of the session's user. */
    private static JsonObject teacher(Call c) {
        Integer user = c.integer("teacher_id");
        JsonObject emp = c.school.employeeOfUser(user != null ? user : Json.integer(c.caller(), "id"));
        if (emp == null) throw c.fail("Teacher not found");
        return emp;
    }

    /** The home_work_id param's homework, which must be the teacher's own. */
    private static JsonObject ownHomework(Call c) {
        JsonObject hw = c.record("homework", "home_work_id", "Homework");
        if (!Json.integer(hw, "teacher_id").equals(Json.integer(teacher(c), "id"))) throw c.fail("Homework not found");
        return hw;
    }

    /** The id of the academic year named in the academic_year param, else of the current one. */
    private static int year(Call c) {
        String name = c.str("academic_year");
        for (JsonObject y : c.school.all("academic_years")) {
            if (y.get("name").getAsString().equals(name)) return Json.integer(y, "id");
        }
        return Json.integer(c.school.academicYear(), "id");
    }

    private static JsonObject submission(School s, Integer homeWorkId, Integer studentId) {
        for (JsonObject sub : s.where("homework_submissions", "home_work_id", homeWorkId)) {
            if (studentId.equals(Json.integer(sub, "student_id"))) return sub;
        }
        return null;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        list.sort(Comparator.comparing((JsonObject o) -> Json.str(o, "created_date"), Comparator.nullsFirst(Comparator.naturalOrder()))
                .thenComparing(o -> Json.integer(o, "id")).reversed());
        return list;
    }

    /** The rows of the 1-based page param (default 1) of limit (default 10) rows. */
    private static JsonArray page(Call c, List<JsonObject> rows) {
        int page = Math.max(1, c.integer("page") == null ? 1 : c.integer("page"));
        int limit = Math.max(1, c.integer("limit") == null ? 10 : c.integer("limit"));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(rows.size(), page * limit); i++) out.add(rows.get(i));
        return out;
    }

    private static int roll(JsonObject st) {
        Integer r = Json.integer(st, "roll_number");
        return r == null ? Integer.MAX_VALUE : r;
    }

    /** The homework's files of a kind (of one submission for "submission"): [{id, name, type, url}]. */
    private static JsonArray files(Call c, JsonObject hw, String kind, Integer submissionId) {
        JsonArray out = new JsonArray();
        for (JsonObject f : c.school.where("homework_files", "home_work_id", Json.integer(hw, "id"))) {
            if (kind.equals(Json.str(f, "kind")) && (submissionId == null || submissionId.equals(Json.integer(f, "submission_id")))) {
                out.add(Json.obj("id", f.get("id"), "name", Json.str(f, "name"), "type", Json.str(f, "type"),
                        "url", "http://" + c.school.code + ".school-erp.example/web/content/" + Json.integer(f, "id")
                                + "/" + Json.str(f, "name")));
            }
        }
        return out;
    }

    /** Keeps the request's file parts of a field as the homework's files of a kind. */
    private static void storeFiles(Call c, String field, int homeWorkId, String kind, Integer submissionId) {
        List<Call.Part> parts = c.files.get(field);
        for (Call.Part p : parts == null ? List.<Call.Part>of() : parts) {
            String mime = p.contentType == null ? "application/octet-stream" : p.contentType;
            String name = p.filename.toLowerCase();
            boolean image = mime.startsWith("image/") || name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg");
            c.school.add("homework_files", Json.obj("home_work_id", homeWorkId, "submission_id", submissionId,
                    "kind", kind, "name", p.filename, "mimetype", mime, "type", image ? "image" : "document",
                    "datas", Base64.getEncoder().encodeToString(p.data)));
        }
    }

    /** Drops the homework's files of a kind: those of one submission, or those with the given ids. */
    private static void removeFiles(School s, int homeWorkId, String kind, Integer submissionId, List<Integer> ids) {
        for (JsonObject f : s.where("homework_files", "home_work_id", homeWorkId)) {
            boolean match = kind.equals(Json.str(f, "kind"))
                    && (submissionId == null || submissionId.equals(Json.integer(f, "submission_id")))
                    && (ids == null || ids.contains(Json.integer(f, "id")));
            if (match) s.list("homework_files").remove(f);
        }
    }
}
