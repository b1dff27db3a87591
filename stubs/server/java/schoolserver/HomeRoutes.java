// Dashboard and profile routes of the school server stand-in, with the figures they compute.
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class HomeRoutes {
    private HomeRoutes() {
    }

    public static void register(SchoolServer s) {
        s.route("api_v2/get_student_dashboard", HomeRoutes::studentDashboard);
        s.route("api_v2/get_teacher_dashboard", HomeRoutes::teacherDashboard);
        s.route("mobile/student/getProfile", HomeRoutes::studentProfile);
        s.route("mobile/employee/getProfile", HomeRoutes::employeeProfile);
    }

    /**
     * {student_id, standard_id, division_id, academic_year, session_id} -> the school's student
     * modules ("1"/"0"; tracking only for bus users) and the student's figures, each computed from
     * the data: fees still due, attendance %, last exam's total and %, assignments given to the
     * division and those the student submitted. A figure with no data behind it is null.
     */
    static JsonElement studentDashboard(Call c) {
        School s = c.school;
        JsonObject st = c.record("students", "student_id", "Student");
        int id = Json.integer(st, "id");
        JsonObject modules = s.settings().getAsJsonObject("student_modules").deepCopy();
        if (!Json.bool(st, "bus")) modules.addProperty("st_tracking", "0");
        JsonObject exam = lastExam(s, id);
        return Json.obj("status", "success", "modules", modules,
                "fees_to_be_paid", feesDue(s, id),
                "attendance", attendancePercent(s, id),
                "last_exam_mark", exam == null ? null : exam.get("mark"),
                "last_exam_percentage", exam == null ? null : exam.get("percentage"),
                "total_assignment", divisionAssignments(s, Json.integer(st, "division_id")).size(),
                "completed_assignment", completedAssignments(s, id));
    }

    /**
     * {teacher_id (the user id), academic_year} -> the school's staff modules and the number of
     * assignments the teacher gave (an admin: all of them).
     */
    static JsonElement teacherDashboard(Call c) {
        School s = c.school;
        JsonObject user = c.record("users", "teacher_id", "User");
        JsonObject emp = s.employeeOfUser(Json.integer(user, "id"));
        if (emp == null) throw c.fail("Employee not found");
        int total = "Admin".equalsIgnoreCase(Json.str(user, "user_type")) ? s.list("assignments").size()
                : s.where("assignments", "teacher_id", Json.integer(emp, "id")).size();
        return Json.obj("status", "success", "modules", s.settings().getAsJsonObject("staff_modules").deepCopy(),
                "total_assignments", total);
    }

    /** {student_id} -> [ the student's profile ], unset fields false, many2one fields [id, "name"]. */
    static JsonElement studentProfile(Call c) {
        School s = c.school;
        JsonObject st = c.record("students", "student_id", "Student");
        JsonObject division = s.byId("divisions", Json.integer(st, "division_id"));
        JsonObject standard = s.byId("standards", Json.integer(division, "standard_id"));
        JsonObject route = s.byId("routes", Json.integer(st, "route_id"));
        JsonElement stop = Json.none();
        if (route != null && route.has("stops")) {
            for (JsonElement e : route.getAsJsonArray("stops")) {
                JsonObject o = e.getAsJsonObject();
                if (Json.integer(o, "id").equals(Json.integer(st, "boarding_point_id"))) {
                    stop = Json.pair(Json.integer(o, "id"), Json.str(o, "name"));
                }
            }
        }
        JsonObject p = Json.obj("id", st.get("id"),
                "course_id", s.pair("courses", Json.integer(standard, "course_id")),
                "standard_id", s.pair("standards", Json.integer(division, "standard_id")),
                "division_id", s.pair("divisions", Json.integer(st, "division_id")),
                "route", s.pair("routes", Json.integer(st, "route_id")),
                "boarding_point", stop);
        for (String k : new String[]{"name", "admission_no", "admission_date", "year_of_joining", "roll_number",
                "birth_date", "gender", "blood_group", "mobile", "email", "photo", "street", "street2", "city",
                "state_id", "country_id", "nationality", "religion", "caste", "passport_number", "visa_number",
                "visa_expiry", "aadhar_no"}) {
            p.add(k, Json.orNone(st, k));
        }
        return Json.arr(p);
    }

    /**
     * {user_id} -> [ the employee's profile ]; course, standard and division are those of the
     * division the employee is class teacher of (false when none).
     */
    static JsonElement employeeProfile(Call c) {
        School s = c.school;
        JsonObject user = c.record("users", "user_id", "User");
        JsonObject emp = s.employeeOfUser(Json.integer(user, "id"));
        if (emp == null) throw c.fail("Employee not found");
        List<JsonObject> classes = s.where("divisions", "class_teacher_id", Json.integer(emp, "id"));
        JsonObject division = classes.isEmpty() ? null : classes.get(0);
        JsonObject standard = s.byId("standards", Json.integer(division, "standard_id"));
        JsonObject p = Json.obj("id", emp.get("id"), "image", Json.orNone(emp, "photo"),
                "course_id", s.pair("courses", Json.integer(standard, "course_id")),
                "standard_id", s.pair("standards", Json.integer(division, "standard_id")),
                "division_id", division == null ? Json.none() : s.pair("divisions", Json.integer(division, "id")));
        for (String k : new String[]{"name", "job_id", "work_location", "mobile_phone", "work_email", "gender",
                "birthday", "passport_id", "visa_no", "visa_exp", "aadhar_number", "blood_group", "street",
                "street2", "city", "state_id", "country_id", "religion", "caste"}) {
            p.add(k, Json.orNone(emp, k));
        }
        return Json.arr(p);
    }

    // ---- figures, computed from the data so that later changes show on the dashboard ----

    /** What the student's fee invoices still ask: the sum of amount - paid. */
    static JsonElement feesDue(School s, int studentId) {
        double due = 0;
        for (JsonObject fee : s.where("fees", "student_id", studentId)) {
            due += Math.max(0, Json.dbl(fee, "amount") - Json.dbl(fee, "paid"));
        }
        return Json.num(Json.round2(due));
    }

    /** Present sessions over all the student's lines of the attendance sheets, in %, or null. */
    static Double attendancePercent(School s, int studentId) {
        int total = 0, present = 0;
        for (JsonObject sheet : s.all("attendance")) {
            JsonArray lines = sheet.getAsJsonArray("lines");
            for (JsonElement e : lines == null ? new JsonArray() : lines) {
                JsonObject line = e.getAsJsonObject();
                if (Integer.valueOf(studentId).equals(Json.integer(line, "student_id"))) {
                    total++;
                    if (Json.bool(line, "present")) present++;
                }
            }
        }
        return total == 0 ? null : Json.round2(present * 100.0 / total);
    }

    /** The latest exam (by date) with marks for the student: {exam_id, name, mark, max, percentage}. */
    static JsonObject lastExam(School s, int studentId) {
        List<JsonObject> marks = s.where("marks", "student_id", studentId);
        JsonObject last = null;
        for (JsonObject m : marks) {
            JsonObject exam = s.byId("exams", Json.integer(m, "exam_id"));
            if (exam != null && (last == null || date(exam).compareTo(date(last)) > 0)) {
                last = exam;
            }
        }
        if (last == null) return null;
        double mark = 0, max = 0;
        for (JsonObject m : marks) {
            if (Json.integer(m, "exam_id").equals(Json.integer(last, "id"))) {
                mark += Json.dbl(m, "mark");
                max += Json.dbl(last, "max_mark");
            }
        }
        return Json.obj("exam_id", last.get("id"), "name", Json.str(last, "name"), "mark", mark, "max", max,
                "percentage", max == 0 ? null : Json.round2(mark * 100 / max));
    }

    private static String date(JsonObject o) {
        String d = Json.str(o, "date");
        return d == null ? "" : d;
    }

    /** The assignments given to a division. */
    static List<JsonObject> divisionAssignments(School s, Integer divisionId) {
        return divisionId == null ? List.of() : s.where("assignments", "division_id", divisionId);
    }

    /** How many of the division's assignments the student has submitted. */
    static int completedAssignments(School s, int studentId) {
        JsonObject st = s.byId("students", studentId);
        Set<Integer> given = new HashSet<>();
        for (JsonObject a : divisionAssignments(s, Json.integer(st, "division_id"))) given.add(Json.integer(a, "id"));
        Set<Integer> done = new HashSet<>();
        for (JsonObject sub : s.where("assignment_submissions", "student_id", studentId)) {
            Integer a = Json.integer(sub, "assignment_id");
            if (given.contains(a)) done.add(a);
        }
        return done.size();
    }
}
