// Shared lookup routes of the school server stand-in: courses, standards, divisions, subjects, terms,
// teachers.
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class DatasetRoutes {
    private DatasetRoutes() {
    }

    public static void register(SchoolServer s) {
        s.route("mobile/dataset/getCourseList", DatasetRoutes::courses);
        s.route("mobile/dataset/getStandardbyCourse", DatasetRoutes::standards);
        s.route("mobile/dataset/DivisionListbyStandard", DatasetRoutes::divisions);
        s.route("mobile/dataset/SubjectListbyStandard", DatasetRoutes::subjects);
        s.route("mobile/dataset/getTermList", DatasetRoutes::terms);
        s.route("mobile/dataset/getTeacherList", DatasetRoutes::teachers);
    }

    /*
     * Each list is [ {...}, ... ] in seed order. Its rows carry "id" and "name" and, where the
     * screens' models read them, the same id again under its own key (standard_id, division_id,
     * subject_id, term_id). A missing or unknown filter id gets [], which every screen shows as
     * an empty list.
     */

    /** {} -> [ {id, name} ] of all the school's courses. */
    static JsonElement courses(Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject o : c.school.all("courses")) out.add(Json.obj("id", o.get("id"), "name", Json.str(o, "name")));
        return out;
    }

    /** {course_id} -> [ {id, standard_id, name, course_id} ] of the course's standards. */
    static JsonElement standards(Call c) {
        JsonArray out = new JsonArray();
        Integer course = c.integer("course_id");
        if (course == null) return out;
        for (JsonObject o : c.school.where("standards", "course_id", course)) {
            out.add(Json.obj("id", o.get("id"), "standard_id", o.get("id"), "name", Json.str(o, "name"),
                    "course_id", course));
        }
        return out;
    }

    /** {standard_id} -> [ {id, division_id, name, standard_id} ] of the standard's divisions. */
    static JsonElement divisions(Call c) {
        JsonArray out = new JsonArray();
        Integer standard = c.integer("standard_id");
        if (standard == null) return out;
        for (JsonObject o : c.school.where("divisions", "standard_id", standard)) {
            out.add(Json.obj("id", o.get("id"), "division_id", o.get("id"), "name", Json.str(o, "name"),
                    "standard_id", standard));
        }
        return out;
    }

    /** {standard_id} -> [ {id, subject_id, name} ] of the subjects taught in the standard. */
    static JsonElement subjects(Call c) {
        JsonArray out = new JsonArray();
        Integer standard = c.integer("standard_id");
        if (standard == null) return out;
        for (JsonObject o : c.school.all("subjects")) {
            JsonArray in = o.getAsJsonArray("standard_ids");
            for (JsonElement e : in == null ? new JsonArray() : in) {
                if (standard.equals(Json.integer(e))) {
                    out.add(Json.obj("id", o.get("id"), "subject_id", o.get("id"), "name", Json.str(o, "name")));
                    break;
                }
            }
        }
        return out;
    }

    /** {} -> [ {id, term_id, name} ] of the current academic year's terms. */
    static JsonElement terms(Call c) {
        JsonArray out = new JsonArray();
        JsonObject year = c.school.academicYear();
        if (year == null) return out;
        for (JsonObject o : c.school.where("terms", "academic_year_id", Json.integer(year, "id"))) {
            out.add(Json.obj("id", o.get("id"), "term_id", o.get("id"), "name", Json.str(o, "name")));
        }
        return out;
    }

    /** {} -> [ {id, name} ] of the school's employees whose job is Teacher. */
    static JsonElement teachers(Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject o : c.school.all("employees")) {
            JsonArray job = o.getAsJsonArray("job_id");
            if (job != null && "Teacher".equals(job.get(1).getAsString())) {
                out.add(Json.obj("id", o.get("id"), "name", Json.str(o, "name")));
            }
        }
        return out;
    }
}
