// Exam and class-test routes of the school server stand-in: students' results, staff's mark sheets, mark entry.
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Exams ("exams") are held for standards in a term; a student's mark of an exam in a subject is a
 * "marks" record. An exam's marks go under its key (its name in lower case, words joined by "_",
 * e.g. "unit_test_1") in the rows the app reads and sends. Staff enter marks on a sheet of one
 * exam, subject and division ("exam_sheets", made when first asked for), whose id the app sends
 * back as exam_id. Class tests ("class_tests") are set for a subject and division in a term, with
 * a total mark; their marks are "class_test_marks" records with a status "p" or "a". What is
 * submitted is stored and shows in the results the students then get.
 */
public final class AcademicRoutes {
    private AcademicRoutes() {
    }

    public static void register(SchoolServer s) {
        s.route("mobile/dataset/getAdditionalExamsbyCourse", AcademicRoutes::courseExams);
        s.route("mobile/dataset/ExamsbyStandard", AcademicRoutes::standardExams);
        s.route("mobile/exam/getResultByTerm", AcademicRoutes::examResults);
        s.route("mobile/classtest/getResultByTerm", AcademicRoutes::classTestResults);
        s.route("mobile/employee/getExamDetails", c -> examSheets(c, false));
        s.route("mobile/admin/getAdminExamAcademics", c -> examSheets(c, true));
        s.route("mobile/employee/getClassTest", c -> classTests(c, false));
        s.route("mobile/admin/getAdminClassTestAcademics", c -> classTests(c, true));
        s.route("mobile/exam/submitMarks", AcademicRoutes::submitExamMarks);
        s.route("mobile/classtest/submitMarks", AcademicRoutes::submitClassTestMarks);
    }

    /** {course_id} -> [ {name (key), name_label, max_mark} ] of the exams of the course's standards. */
    static JsonElement courseExams(Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject e : courseExamList(c.school, c.integer("course_id"))) out.add(examEntry(e));
        return out;
    }

    /** {standard_id} -> [ {name (key), name_label, max_mark} ] of the exams held for the standard. */
    static JsonElement standardExams(Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject e : c.school.all("exams")) {
            if (forStandard(e, c.integer("standard_id"))) out.add(examEntry(e));
        }
        return out;
    }

    /**
     * {student_id, course_id, term_id} -> {term_exams, school_data}: one row per subject of the
     * student's standard, with the mark of every exam of the course under its key (null when the
     * exam is not of this term or has no mark), and the term's total, maximum, theory (all the
     * exams are written), percentage and grade; no rows when the term has no exam of the standard.
     * school_data is [ the school's address and logo ]. An unknown student gets an error.
     */
    static JsonElement examResults(Call c) {
        School s = c.school;
        JsonObject st = c.record("students", "student_id", "Student");
        Integer standard = standardOf(s, st);
        List<JsonObject> courseExams = courseExamList(s, c.integer("course_id"));
        List<JsonObject> termExams = new ArrayList<>();
        for (JsonObject e : courseExams) {
            if (forStandard(e, standard) && sameId(e, "term_id", c.integer("term_id"))) {
                termExams.add(e);
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject subject : termExams.isEmpty() ? List.<JsonObject>of() : subjectsOf(s, standard)) {
            JsonObject row = Json.obj("subject", Json.str(subject, "name"));
            double total = 0, max = 0;
            for (JsonObject e : courseExams) {
                JsonObject mark = termExams.contains(e) ? find(s, "marks", "exam_id", id(e), id(st), id(subject)) : null;
                row.add(key(e), mark == null ? null : mark.get("mark"));
                if (termExams.contains(e)) {
                    total += Json.dbl(mark, "mark");
                    max += Json.dbl(e, "max_mark");
                }
            }
            row.add("total_mark", Json.num(total));
            row.add("maximum_mark", Json.num(max));
            row.add("theory", Json.num(total));
            row.add("percentage", Json.num(percent(total, max)));
            row.addProperty("grade", grade(total, max));
            rows.add(row);
        }
        JsonObject set = s.settings();
        JsonObject school = new JsonObject();
        for (String k : new String[]{"street", "street2", "city", "zip", "phone", "logo"}) school.add(k, set.get(k));
        return Json.obj("term_exams", rows, "school_data", Json.arr(school));
    }

    /**
     * {student_id, term_id} -> {class_tests: [ {subject ("Subject - test"), obtained_mark} ]} of
     * the class tests of the student's division in the term; the mark is null when absent or not
     * yet entered. An unknown student gets an error.
     */
    static JsonElement classTestResults(Call c) {
        School s = c.school;
        JsonObject st = c.record("students", "student_id", "Student");
        JsonArray out = new JsonArray();
        for (JsonObject t : s.where("class_tests", "division_id", Json.integer(st, "division_id"))) {
            if (!sameId(t, "term_id", c.integer("term_id"))) continue;
            JsonObject mark = find(s, "class_test_marks", "class_test_id", id(t), id(st), null);
            boolean present = mark != null && !"a".equalsIgnoreCase(Json.str(mark, "status"));
            out.add(Json.obj("subject", classTestName(s, t), "obtained_mark", present ? mark.get("mark") : null));
        }
        return Json.obj("class_tests", out);
    }

    /**
     * Staff's exam marks. Teacher {user_id, name (the exam's key), term_id, subject_id,
     * standard_id, division_id} -> [ {exam_id (the sheet's id), name, state, attendees_main_exam} ];
     * admin (the same and course_id) -> [ {name, attendees_main_exam} ]. A row is {student_id,
     * name, admission_numb, status, grade, mark_obtained} for each student of the division. No
     * exam of that key, term and standard, or a subject or division not of the standard: [].
     * The admin path answers admins only; an unknown user gets an error.
     */
    static JsonElement examSheets(Call c, boolean admin) {
        School s = c.school;
        staff(c, admin);
        JsonArray out = new JsonArray();
        Integer standard = c.integer("standard_id");
        JsonObject subject = s.byId("subjects", c.integer("subject_id"));
        JsonObject division = s.byId("divisions", c.integer("division_id"));
        if (subject == null || division == null || !sameId(division, "standard_id", standard)
                || !subjectsOf(s, standard).contains(subject)) {
            return out;
        }
        for (JsonObject e : s.all("exams")) {
            if (!key(e).equals(c.str("name")) || !forStandard(e, standard) || !sameId(e, "term_id", c.integer("term_id"))) continue;
            JsonObject sheet = sheet(s, id(e), id(subject), id(division));
            JsonArray rows = new JsonArray();
            for (JsonObject st : s.where("students", "division_id", id(division))) {
                JsonObject mark = find(s, "marks", "exam_id", id(e), id(st), id(subject));
                JsonObject row = Json.obj("student_id", id(st), "name", Json.str(st, "name"),
                        "admission_numb", Json.str(st, "admission_no"), "status", status(mark),
                        "mark_obtained", mark == null ? null : mark.get("mark"));
                if (!admin) row.addProperty("grade", mark == null ? "" : grade(Json.dbl(mark, "mark"), Json.dbl(e, "max_mark")));
                rows.add(row);
            }
            String name = Json.str(e, "name") + " - " + Json.str(subject, "name");
            out.add(admin ? Json.obj("name", name, "attendees_main_exam", rows)
                    : Json.obj("exam_id", id(sheet), "name", name, "state", state(e), "attendees_main_exam", rows));
        }
        return out;
    }

    /**
     * Staff's class-test marks. Teacher {user_id, term_id, subject_id, standard_id, division_id}
     * -> [ {class_test_id, name, state, total_mark, attendees_class_test} ] of the subject's class
     * tests; admin {user_id, course_id, standard_id, division_id, term_id} -> [ {name,
     * attendees_class_test} ] of all the division's class tests of the term. A row is {student_id,
     * name, admission_numb, status, periodic_mark} for each student of the division.
     */
    static JsonElement classTests(Call c, boolean admin) {
        School s = c.school;
        staff(c, admin);
        JsonArray out = new JsonArray();
        JsonObject division = s.byId("divisions", c.integer("division_id"));
        if (division == null || !sameId(division, "standard_id", c.integer("standard_id"))) return out;
        for (JsonObject t : s.where("class_tests", "division_id", id(division))) {
            if (!sameId(t, "term_id", c.integer("term_id")) || (!admin && !sameId(t, "subject_id", c.integer("subject_id")))) continue;
            JsonArray rows = new JsonArray();
            for (JsonObject st : s.where("students", "division_id", id(division))) {
                JsonObject mark = find(s, "class_test_marks", "class_test_id", id(t), id(st), null);
                rows.add(Json.obj("student_id", id(st), "name", Json.str(st, "name"),
                        "admission_numb", Json.str(st, "admission_no"), "status", status(mark),
                        "periodic_mark", mark == null ? null : mark.get("mark")));
            }
            out.add(admin ? Json.obj("name", classTestName(s, t), "attendees_class_test", rows)
                    : Json.obj("class_test_id", id(t), "name", classTestName(s, t), "state", state(t),
                    "total_mark", t.get("total_mark"), "attendees_class_test", rows));
        }
        return out;
    }

    /**
     * {exam_id (a sheet's id), attendees_list: [ {student_id, <exam key>: mark} ]} -> the sheet's
     * changed rows {student_id, student_name, admission_no, status, grade} (the app reads marks
     * there as whole numbers, so they are left out).
     * An unknown sheet, an exam no longer open ("validate"), a student not of the division or a
     * mark missing, not a number or outside 0..max_mark fails, and nothing is stored.
     */
    static JsonElement submitExamMarks(Call c) {
        School s = c.school;
        JsonObject sheet = c.record("exam_sheets", "exam_id", "Exam");
        JsonObject exam = s.byId("exams", Json.integer(sheet, "exam_id"));
        if (!"validate".equals(state(exam))) throw c.fail("The marks of this exam can no longer be changed");
        List<Object[]> changes = new ArrayList<>();
        for (JsonObject a : attendees(c, Json.integer(sheet, "division_id"))) {
            Double mark = mark(c, a, key(exam), Json.dbl(exam, "max_mark"));
            if (mark == null) throw c.fail("No mark given for " + key(exam));
            changes.add(new Object[]{Json.integer(a, "student_id"), mark});
        }
        JsonArray out = new JsonArray();
        for (Object[] ch : changes) {
            int student = (Integer) ch[0];
            double mark = (Double) ch[1];
            JsonObject row = find(s, "marks", "exam_id", id(exam), student, Json.integer(sheet, "subject_id"));
            if (row == null) {
                row = s.add("marks", Json.obj("exam_id", id(exam), "student_id", student,
                        "subject_id", Json.integer(sheet, "subject_id")));
            }
            row.add("mark", Json.num(mark));
            row.addProperty("status", "p");
            JsonObject st = s.byId("students", student);
            out.add(Json.obj("student_id", student, "student_name", Json.str(st, "name"),
                    "admission_no", Json.str(st, "admission_no"), "status", "p", "grade", grade(mark, Json.dbl(exam, "max_mark"))));
        }
        return out;
    }

    /**
     * {exam_id (a class test's id), attendees_list: [ {student_id, status, theory: mark}]} ->
     * {status: "success"}. The same rules as exam marks, the class test's total_mark the maximum;
     * status "a" stores the student as absent with no mark.
     */
    static JsonElement submitClassTestMarks(Call c) {
        School s = c.school;
        JsonObject test = c.record("class_tests", "exam_id", "Class test");
        if (!"validate".equals(state(test))) throw c.fail("The marks of this class test can no longer be changed");
        List<Object[]> changes = new ArrayList<>();
        for (JsonObject a : attendees(c, Json.integer(test, "division_id"))) {
            String status = "a".equalsIgnoreCase(Json.str(a, "status")) ? "a" : "p";
            Double mark = mark(c, a, "theory", Json.dbl(test, "total_mark"));
            if (mark == null && status.equals("p")) throw c.fail("No mark given");
            changes.add(new Object[]{Json.integer(a, "student_id"), status, mark});
        }
        for (Object[] ch : changes) {
            JsonObject row = find(s, "class_test_marks", "class_test_id", id(test), (Integer) ch[0], null);
            if (row == null) row = s.add("class_test_marks", Json.obj("class_test_id", id(test), "student_id", ch[0]));
            row.addProperty("status", (String) ch[1]);
            row.add("mark", ch[1].equals("a") ? null : Json.num((Double) ch[2]));
        }
        return Call.status("success", "Marks saved");
    }

    // ---- helpers ----

    /** The caller named by user_id must be staff (an admin for the admin paths). */
    private static void staff(Call c, boolean admin) {
        JsonObject user = c.record("users", "user_id", "User");
        String type = Json.str(user, "user_type");
        if (admin ? !"Admin".equalsIgnoreCase(type) : c.school.employeeOfUser(id(user)) == null) {
            throw c.fail("Access Denied");
        }
    }

    /** The attendees_list rows; each student must be of the division. */
    private static List<JsonObject> attendees(Call c, Integer division) {
        JsonArray list = c.array("attendees_list");
        if (list == null) throw c.fail("Missing parameter: attendees_list");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list) {
            JsonObject a = e.getAsJsonObject();
            JsonObject st = c.school.byId("students", Json.integer(a, "student_id"));
            if (st == null || !sameId(st, "division_id", division)) throw c.fail("Student not found in this class");
            out.add(a);
        }
        return out;
    }

    /** The attendee's mark under key, or null when absent; not a number or outside 0..max fails. */
    private static Double mark(Call c, JsonObject a, String key, double max) {
        JsonElement v = a.get(key);
        if (v == null || v.isJsonNull()) return null;
        double mark;
        try {
            mark = v.getAsDouble();
        } catch (RuntimeException e) {
            throw c.fail("Invalid mark: " + v);
        }
        if (mark < 0 || mark > max) throw c.fail("Mark " + Json.num(mark) + " is outside 0 to " + Json.num(max));
        return mark;
    }

    /** The staff's sheet of an exam, subject and division, made when first asked for. */
    private static JsonObject sheet(School s, int exam, int subject, int division) {
        for (JsonObject o : s.where("exam_sheets", "exam_id", exam)) {
            if (sameId(o, "subject_id", subject) && sameId(o, "division_id", division)) return o;
        }
        return s.add("exam_sheets", Json.obj("exam_id", exam, "subject_id", subject, "division_id", division));
    }

    /** The record of section whose field is id, of the student and (when given) the subject. */
    private static JsonObject find(School s, String section, String field, int id, int student, Integer subject) {
        for (JsonObject o : s.where(section, field, id)) {
            if (sameId(o, "student_id", student) && (subject == null || sameId(o, "subject_id", subject))) return o;
        }
        return null;
    }

    private static List<JsonObject> courseExamList(School s, Integer course) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : s.all("exams")) {
            for (JsonObject st : course == null ? List.<JsonObject>of() : s.where("standards", "course_id", course)) {
                if (forStandard(e, id(st))) {
                    out.add(e);
                    break;
                }
            }
        }
        return out;
    }

    private static List<JsonObject> subjectsOf(School s, Integer standard) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : s.all("subjects")) {
            if (contains(o.getAsJsonArray("standard_ids"), standard)) out.add(o);
        }
        return out;
    }

    private static JsonObject examEntry(JsonObject e) {
        return Json.obj("name", key(e), "name_label", Json.str(e, "name"), "max_mark", e.get("max_mark"));
    }

    private static Integer standardOf(School s, JsonObject student) {
        return Json.integer(s.byId("divisions", Json.integer(student, "division_id")), "standard_id");
    }

    private static boolean forStandard(JsonObject exam, Integer standard) {
        return contains(exam.getAsJsonArray("standard_ids"), standard);
    }

    private static boolean contains(JsonArray ids, Integer id) {
        for (JsonElement e : ids == null ? new JsonArray() : ids) {
            if (id != null && id.equals(Json.integer(e))) return true;
        }
        return false;
    }

    private static boolean sameId(JsonObject o, String field, Integer id) {
        return id != null && id.equals(Json.integer(o, field));
    }

    private static int id(JsonObject o) {
        return Json.integer(o, "id");
    }

    /** An exam's key: its name in lower case, words joined by "_" ("Unit Test 1" -> "unit_test_1"). */
    static String key(JsonObject exam) {
        return Json.str(exam, "name").toLowerCase().replaceAll("[^a-z0-9]+", "_").replaceAll("^_|_$", "");
    }

    /** "validate" (marks may still change) unless the record says otherwise. */
    private static String state(JsonObject o) {
        String state = Json.str(o, "state");
        return state == null ? "validate" : state;
    }

    /** "a" for an absent student, else "p" (also when no mark is entered yet). */
    private static String status(JsonObject mark) {
        return mark != null && "a".equalsIgnoreCase(Json.str(mark, "status")) ? "a" : "p";
    }

    private static String classTestName(School s, JsonObject test) {
        return Json.str(s.byId("subjects", Json.integer(test, "subject_id")), "name") + " - " + Json.str(test, "name");
    }

    private static double percent(double mark, double max) {
        return max == 0 ? 0 : Json.round2(mark * 100 / max);
    }

    /** The nine-point grade of a mark out of max: A1 from 91%, A2 from 81% ... D from 33%, else E. */
    static String grade(double mark, double max) {
        double p = percent(mark, max);
        String[] grades = {"A1", "A2", "B1", "B2", "C1", "C2", "D"};
        int[] from = {91, 81, 71, 61, 51, 41, 33};
        for (int i = 0; i < from.length; i++) {
            if (p >= from[i]) return grades[i];
        }
        return "E";
    }
}
