// Attendance routes of the school server stand-in: a student's leave counts, leave list and leave
// requests; the staff's attendance registers, sheets and attendance lines.
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/*
 * State: "attendance" holds the sheets (division_id, date yyyy-MM-dd, session, lines of
 * {student_id, present true/false, mark p/a/d, remark}); "attendance_registers" the class
 * registers (division_id, faculty_id = employee id, attendance_type daily/session);
 * "leave_requests" the students' requests (student_id, date_from, date_to, remark, state). A
 * register's sheets are its division's sheets. Sheets are keyed by division, date and session: a
 * sheet submitted again for the same key replaces the earlier one.
 */
public final class AttendanceRoutes {
    private AttendanceRoutes() {
    }

    static final String WAITING = "Waiting for approval";
    static final String REJECTED = "Rejected";

    public static void register(SchoolServer s) {
        s.route("mobile/student/getLeaveCount", AttendanceRoutes::leaveCount);
        s.route("mobile/student/getLeaveList", AttendanceRoutes::leaveList);
        s.route("mobile/student/requestLeave", AttendanceRoutes::requestLeave);
        s.route("mobile/dataset/getAttRegisterList", AttendanceRoutes::registerList);
        s.route("mobile/employee/getAttRegister", AttendanceRoutes::classRegister);
        s.route("mobile/attendance/submitSheet", AttendanceRoutes::submitSheet);
        s.route("mobile/attendance/getRegisterDetails", AttendanceRoutes::registerDetails);
        s.route("mobile/attendance/loadNewSheet", AttendanceRoutes::loadNewSheet);
    }

    // ---- student: leave ----

    /**
     * {student_id} -> {working_days, present_days, absent_days}: the weekdays of the current
     * academic year; the days the student's sheets show present; the days they show absent, with
     * the days of the student's leave requests not rejected and not on a day shown present.
     */
    static JsonElement leaveCount(Call c) {
        School s = c.school;
        JsonObject st = c.record("students", "student_id", "Student");
        int id = Json.integer(st, "id");
        Set<String> present = new TreeSet<>(), absent = new TreeSet<>();
        for (JsonObject sheet : s.all("attendance")) {
            for (JsonObject line : lines(sheet)) {
                if (Integer.valueOf(id).equals(Json.integer(line, "student_id"))) {
                    (Json.bool(line, "present") ? present : absent).add(Json.str(sheet, "date"));
                }
            }
        }
        present.removeAll(absent);
        for (JsonObject leave : s.where("leave_requests", "student_id", id)) {
            if (REJECTED.equals(Json.str(leave, "state"))) continue;
            for (LocalDate d = date(Json.str(leave, "date_from")); !d.isAfter(date(Json.str(leave, "date_to"))); d = d.plusDays(1)) {
                if (!present.contains(d.toString())) absent.add(d.toString());
            }
        }
        int working = 0;
        JsonObject year = s.academicYear();
        if (year != null) {
            for (LocalDate d = date(Json.str(year, "date_start")); !d.isAfter(date(Json.str(year, "date_end"))); d = d.plusDays(1)) {
                if (d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY) working++;
            }
        }
        return Json.obj("working_days", working, "present_days", present.size(), "absent_days", absent.size());
    }

    /** {student_id} -> [ {id, date_from, date_to, remark, state} ] of the student's requests, newest first. */
    static JsonElement leaveList(Call c) {
        JsonObject st = c.record("students", "student_id", "Student");
        List<JsonObject> leaves = c.school.where("leave_requests", "student_id", Json.integer(st, "id"));
        leaves.sort(Comparator.comparing((JsonObject o) -> Json.integer(o, "id")).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject o : leaves) {
            out.add(Json.obj("id", o.get("id"), "date_from", Json.str(o, "date_from"), "date_to", Json.str(o, "date_to"),
                    "remark", Json.str(o, "remark"), "state", Json.str(o, "state")));
        }
        return out;
    }

    /**
     * {student_id, description, date_from, date_to (d/MM/yyyy)} -> {"Message": "success"} once the
     * request is kept, waiting for approval. Dates missing, reversed or overlapping a request not
     * rejected get {"Message": why}; a student not the caller's child gets {"error": ...}.
     */
    static JsonElement requestLeave(Call c) {
        School s = c.school;
        JsonObject st = s.byId("students", c.integer("student_id"));
        JsonObject caller = c.caller();
        if (st == null || caller == null || !childOf(caller, Json.integer(st, "id"))) {
            return Json.obj("error", "Student not found");
        }
        LocalDate from = date(c.str("date_from")), to = date(c.str("date_to"));
        if (from == null || to == null) return Json.obj("Message", "Please select the leave dates");
        if (to.isBefore(from)) return Json.obj("Message", "The leave cannot end before it starts");
        for (JsonObject o : s.where("leave_requests", "student_id", Json.integer(st, "id"))) {
            if (!REJECTED.equals(Json.str(o, "state")) && !from.isAfter(date(Json.str(o, "date_to")))
                    && !to.isBefore(date(Json.str(o, "date_from")))) {
                return Json.obj("Message", "A leave request already covers these days");
            }
        }
        s.add("leave_requests", Json.obj("student_id", st.get("id"), "date_from", from.toString(), "date_to", to.toString(),
                "remark", c.str("description") == null ? "" : c.str("description"), "state", WAITING));
        return Json.obj("Message", "success");
    }

    private static boolean childOf(JsonObject user, Integer studentId) {
        JsonArray ids = user.getAsJsonArray("student_ids");
        for (JsonElement e : ids == null ? new JsonArray() : ids) {
            if (studentId.equals(Json.integer(e))) return true;
        }
        return false;
    }

    // ---- staff: registers and sheets ----

    /**
     * {} -> [ {id, name, course_id, standard_id, division_id, academic_year} ] (many2one pairs) of
     * the caller's registers; an admin gets all. A caller without an employee gets an error.
     */
    static JsonElement registerList(Call c) {
        School s = c.school;
        JsonObject user = c.caller();
        JsonObject emp = user == null ? null : s.employeeOfUser(Json.integer(user, "id"));
        if (emp == null) throw c.fail("Odoo Session Expired");
        boolean admin = "Admin".equalsIgnoreCase(Json.str(user, "user_type"));
        JsonArray out = new JsonArray();
        for (JsonObject r : s.all("attendance_registers")) {
            if (!admin && !Json.integer(emp, "id").equals(Json.integer(r, "faculty_id"))) continue;
            JsonObject division = s.byId("divisions", Json.integer(r, "division_id"));
            JsonObject standard = s.byId("standards", Json.integer(division, "standard_id"));
            out.add(Json.obj("id", r.get("id"), "name", Json.str(r, "name"),
                    "course_id", s.pair("courses", Json.integer(standard, "course_id")),
                    "standard_id", s.pair("standards", Json.integer(division, "standard_id")),
                    "division_id", s.pair("divisions", Json.integer(r, "division_id")),
                    "academic_year", s.pair("academic_years", Json.integer(r, "academic_year_id"))));
        }
        return out;
    }

    /**
     * {standard_id, division_id} -> today's register of the class: {register_id, faculty_id (the
     * caller's user id), attendance_session {key: name}, attendance_date, attendance_line [ {sno,
     * student_id, student_name, roll_number, admission_no, present p/a, remark} ]}, the lines as
     * today's latest sheet has them, else all present. No register for the class is an error.
     */
    static JsonElement classRegister(Call c) {
        School s = c.school;
        JsonObject division = s.byId("divisions", c.integer("division_id"));
        JsonObject register = division == null || !Json.integer(division, "standard_id").equals(c.integer("standard_id"))
                ? null : registerOf(s, Json.integer(division, "id"));
        if (register == null) throw c.fail("No attendance register for this class");
        String today = LocalDate.now().toString();
        JsonObject sheet = null;
        for (JsonObject o : sheets(s, register)) {
            if (today.equals(Json.str(o, "date"))) sheet = o;
        }
        JsonArray out = new JsonArray();
        int sno = 1;
        for (JsonObject st : students(s, register)) {
            JsonObject line = lineOf(sheet, Json.integer(st, "id"));
            out.add(Json.obj("sno", sno++, "student_id", st.get("id"), "student_name", Json.str(st, "name"),
                    "roll_number", Json.str(st, "roll_number"), "admission_no", Json.str(st, "admission_no"),
                    "present", line == null || Json.bool(line, "present") ? "p" : "a",
                    "remark", line == null ? "" : Json.str(line, "remark")));
        }
        JsonObject caller = c.caller();
        return Json.obj("register_id", register.get("id"),
                "faculty_id", caller == null ? register.get("faculty_id") : caller.get("id"),
                "attendance_session", sessions(register), "attendance_date", today, "attendance_line", out);
    }

    /**
     * {register_id, attendance_date (dd/MM/yyyy)} -> {data: {attendance_line [ {sno, student_id,
     * student_name, roll_number, present, remark} ], daily, session, period}, subjects []}: a daily
     * register sends daily "daily", a session register its session block. The lines are those of
     * the day's sheet when there is one (a daily register), else unmarked (present "").
     */
    static JsonElement loadNewSheet(Call c) {
        School s = c.school;
        JsonObject register = c.record("attendance_registers", "register_id", "Attendance register");
        LocalDate day = date(c.str("attendance_date"));
        if (day == null) throw c.fail("Invalid attendance date");
        boolean daily = !"session".equals(Json.str(register, "attendance_type"));
        JsonObject sheet = null;
        for (JsonObject o : sheets(s, register)) {
            if (daily && day.toString().equals(Json.str(o, "date"))) sheet = o;
        }
        JsonArray out = new JsonArray();
        int sno = 1;
        for (JsonObject st : students(s, register)) {
            JsonObject line = lineOf(sheet, Json.integer(st, "id"));
            out.add(Json.obj("sno", String.valueOf(sno++), "student_id", String.valueOf(Json.integer(st, "id")),
                    "student_name", Json.str(st, "name"), "roll_number", Json.str(st, "roll_number"),
                    "present", line == null ? "" : Json.str(line, "mark") != null ? Json.str(line, "mark")
                            : Json.bool(line, "present") ? "p" : "a",
                    "remark", line == null || Json.str(line, "remark") == null ? "" : Json.str(line, "remark")));
        }
        JsonObject data = Json.obj("attendance_line", out, "daily", daily ? "daily" : null,
                "session", daily ? null : sessions(register), "period", null);
        return Json.obj("data", data, "subjects", new JsonArray());
    }

    /**
     * {register_id, attendance_date (yyyy-MM-dd or dd/MM/yyyy), attendance_session, attendance_line
     * [ {sno, student_id, present p/a/d, remark} ]} -> {result "success", message} once the sheet is
     * kept. A session the register does not take, a student of the class without a mark, or an
     * unknown register or date get {result "failed", message why}.
     */
    static JsonElement submitSheet(Call c) {
        School s = c.school;
        JsonObject register = s.byId("attendance_registers", c.integer("register_id"));
        if (register == null) return failed("Attendance register not found");
        LocalDate day = date(c.str("attendance_date"));
        if (day == null) return failed("Invalid attendance date");
        String session = c.str("attendance_session");
        if (session == null || !sessions(register).has(session)) return failed("Please choose a session");
        JsonArray sent = c.array("attendance_line");
        JsonArray lines = new JsonArray();
        for (JsonObject st : students(s, register)) {
            JsonObject line = null;
            for (JsonElement e : sent == null ? new JsonArray() : sent) {
                if (Json.integer(st, "id").equals(Json.integer(e.getAsJsonObject(), "student_id"))) line = e.getAsJsonObject();
            }
            String mark = line == null ? null : Json.str(line, "present");
            if (mark == null || !mark.matches("[pad]")) {
                return failed("Attendance is not marked for " + Json.str(st, "name"));
            }
            String remark = Json.str(line, "remark");
            lines.add(Json.obj("student_id", st.get("id"), "present", !mark.equals("a"), "mark", mark,
                    "remark", remark == null ? "" : remark));
        }
        JsonObject caller = c.caller();
        JsonObject emp = caller == null ? null : s.employeeOfUser(Json.integer(caller, "id"));
        JsonObject sheet = null;
        for (JsonObject o : sheets(s, register)) {
            if (day.toString().equals(Json.str(o, "date")) && session.equals(Json.str(o, "session"))) sheet = o;
        }
        if (sheet == null) {
            sheet = s.add("attendance", Json.obj("division_id", register.get("division_id"), "date", day.toString(),
                    "session", session));
        }
        sheet.add("register_id", register.get("id"));
        sheet.add("faculty_id", emp == null ? register.get("faculty_id") : emp.get("id"));
        sheet.addProperty("state", "done");
        sheet.add("lines", lines);
        return Json.obj("result", "success", "message", "Attendance saved for " + day);
    }

    /**
     * {register_id} -> {sheet_ids: [ {id, name, attendance_date, period, total_present,
     * total_absent, absenties} ]}, newest first; period is the session as [key, name] for a
     * session register, else null.
     */
    static JsonElement registerDetails(Call c) {
        School s = c.school;
        JsonObject register = c.record("attendance_registers", "register_id", "Attendance register");
        List<JsonObject> sheets = sheets(s, register);
        sheets.sort(Comparator.comparing((JsonObject o) -> Json.str(o, "date")).thenComparing(o -> Json.integer(o, "id")).reversed());
        JsonObject names = sessions(register);
        JsonArray out = new JsonArray();
        for (JsonObject sheet : sheets) {
            int present = 0;
            JsonArray absent = new JsonArray();
            for (JsonObject line : lines(sheet)) {
                if (Json.bool(line, "present")) {
                    present++;
                } else {
                    JsonObject st = s.byId("students", Json.integer(line, "student_id"));
                    absent.add(st == null ? "" : Json.str(st, "name"));
                }
            }
            String session = Json.str(sheet, "session");
            out.add(Json.obj("id", String.valueOf(Json.integer(sheet, "id")),
                    "name", Json.str(register, "name") + " " + Json.str(sheet, "date"),
                    "attendance_date", Json.str(sheet, "date"),
                    "period", "daily".equals(session) || !names.has(session) ? null : Json.arr(session, Json.str(names, session)),
                    "total_present", String.valueOf(present), "total_absent", String.valueOf(absent.size()),
                    "absenties", absent));
        }
        return Json.obj("sheet_ids", out);
    }

    // ---- helpers ----

    private static JsonObject failed(String message) {
        return Json.obj("result", "failed", "message", message);
    }

    /** The register of a division, or null. */
    private static JsonObject registerOf(School s, int divisionId) {
        List<JsonObject> found = s.where("attendance_registers", "division_id", divisionId);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The sessions a register takes attendance in: {key: name}. */
    private static JsonObject sessions(JsonObject register) {
        return "session".equals(Json.str(register, "attendance_type"))
                ? Json.obj("morning", "Morning", "noon", "After Noon") : Json.obj("daily", "Full Day");
    }

    /** The register's sheets (its division's), in seed and submission order. */
    private static List<JsonObject> sheets(School s, JsonObject register) {
        return new ArrayList<>(s.where("attendance", "division_id", Json.integer(register, "division_id")));
    }

    /** The register's students, by roll number. */
    private static List<JsonObject> students(School s, JsonObject register) {
        List<JsonObject> out = s.where("students", "division_id", Json.integer(register, "division_id"));
        out.sort(Comparator.comparing((JsonObject o) -> Json.integer(o, "roll_number") == null ? 0 : Json.integer(o, "roll_number")));
        return out;
    }

    private static List<JsonObject> lines(JsonObject sheet) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray a = sheet == null ? null : sheet.getAsJsonArray("lines");
        for (JsonElement e : a == null ? new JsonArray() : a) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject lineOf(JsonObject sheet, int studentId) {
        for (JsonObject line : lines(sheet)) {
            if (Integer.valueOf(studentId).equals(Json.integer(line, "student_id"))) return line;
        }
        return null;
    }

    /** A date sent as yyyy-MM-dd or d/M/yyyy, or null. */
    static LocalDate date(String text) {
        if (text == null) return null;
        for (String pattern : new String[]{"yyyy-MM-dd", "d/M/yyyy"}) {
            try {
                return LocalDate.parse(text.trim(), DateTimeFormatter.ofPattern(pattern));
            } catch (DateTimeParseException e) {
                // try the next form
            }
        }
        return null;
    }
}
