// School bus routes of the school server stand-in: the driver's trips and attendance sheets, the
// bus's reported position and a parent's view of the child's bus.
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/*
 * State, in sections of the school: "bus_trips" holds one record per route, day and kind
 * ("picking" for the morning pick-up, "dropping" for the evening drop) with the attendance sheet
 * of the route's bus students: {id, route_id, date, kind, state (draft | validate while the trip
 * runs | done), started, ended, lines: [{student_id, present, time, before, before_time}]}.
 * A pick-up line is unmarked as present "w"; a drop line as present "a" at "00:00" until the
 * student is dropped ("p" with the time), and its "before" holds the roll call taken before the
 * drop. "bus_locations" keeps the last position each route's bus reported.
 */
public final class TransportRoutes {
    private static final String NO_TIME = "00:00";
    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    private TransportRoutes() {
    }

    public static void register(SchoolServer s) {
        s.route("mobile/driver/getAttendanceSheet", TransportRoutes::sheet);
        s.route("mobile/driver/SubmitAttendance", TransportRoutes::submit);
        s.route("mobile/driver/PickingEndTrip", TransportRoutes::endTrip);
        s.route("mobile/driver/DroppingEndTrip", TransportRoutes::endTrip);
        s.route("mobile/driver/AttendanceBeforeDropping", TransportRoutes::beforeDropping);
        s.route("api_v2/update_tracking_status", TransportRoutes::trackingStatus);
        s.route("mobile/driver/UpdateLocation", TransportRoutes::updateLocation);
        s.route("mobile/transport/getBusLocation", TransportRoutes::busLocation);
        s.route("mobile/student/schoolBusTracking", TransportRoutes::tracking);
    }

    /**
     * {route_id, state: picking | dropping, time} -> today's sheet of the route (made on first
     * call): {sheet_id, state, attendee_list: [...]}, the students in the order of their stops.
     */
    static JsonElement sheet(Call c) {
        JsonObject route = c.record("routes", "route_id", "Route");
        String kind = c.str("state");
        if (!"picking".equals(kind) && !"dropping".equals(kind)) throw c.fail("Unknown trip: " + kind);
        JsonObject trip = trip(c.school, route, LocalDate.now(), kind, true);
        boolean picking = "picking".equals(kind);
        JsonArray list = new JsonArray();
        for (JsonElement e : trip.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject st = c.school.byId("students", Json.integer(line, "student_id"));
            JsonObject row = Json.obj("student_id", st.get("id"), "student_name", Json.str(st, "name"),
                    "admission_no", Json.str(st, "admission_no"),
                    picking ? "picking_stop_name" : "dropping_stop_name", stopName(route, st),
                    "present", Json.str(line, "present"), picking ? "picking_time" : "dropping_time", Json.str(line, "time"));
            if (!picking) row.add("before_droping_att", Json.of(Json.str(line, "before")));
            list.add(row);
        }
        return Json.obj("sheet_id", trip.get("id"), "state", Json.str(trip, "state"), "attendee_list", list);
    }

    /**
     * {sheet_id, state, attendees_list: [{student_id, time, present: p | a}]} -> the marks are
     * stored on the sheet: {"success": "Attendance Updated"}. An ended trip takes no marks.
     */
    static JsonElement submit(Call c) {
        JsonObject trip = c.record("bus_trips", "sheet_id", "Attendance sheet");
        if ("done".equals(Json.str(trip, "state"))) throw c.fail("This trip has already ended");
        for (JsonObject a : attendees(c)) {
            String present = Json.str(a, "present");
            if (!"p".equals(present) && !"a".equals(present)) throw c.fail("Invalid attendance: " + present);
            JsonObject line = line(c, trip, a);
            line.addProperty("present", present);
            line.addProperty("time", time(Json.str(a, "time")));
        }
        return Json.obj("success", "Attendance Updated");
    }

    /**
     * {sheet_id, time, attendees_list: [{student_id, present}]} -> the roll call taken on the bus
     * before the drop; the drop itself starts afresh from it: {"success": ...}.
     */
    static JsonElement beforeDropping(Call c) {
        JsonObject trip = c.record("bus_trips", "sheet_id", "Attendance sheet");
        if (!"dropping".equals(Json.str(trip, "kind")) || "done".equals(Json.str(trip, "state"))) {
            throw c.fail("This is not an open drop trip");
        }
        for (JsonObject a : attendees(c)) {
            JsonObject line = line(c, trip, a);
            line.addProperty("before", "p".equals(Json.str(a, "present")) ? "p" : "a");
            line.addProperty("before_time", time(c.str("time")));
            line.addProperty("present", "a");
            line.addProperty("time", NO_TIME);
        }
        return Json.obj("success", "Attendance Updated");
    }

    /** {sheet_id, time} -> the trip is over (its sheet done, its end time kept): {"success": ...}. */
    static JsonElement endTrip(Call c) {
        JsonObject trip = c.record("bus_trips", "sheet_id", "Attendance sheet");
        if (!c.path.toLowerCase().contains(Json.str(trip, "kind"))) throw c.fail("This sheet belongs to another trip");
        if (!"done".equals(Json.str(trip, "state"))) {
            trip.addProperty("state", "done");
            trip.addProperty("ended", time(c.str("time")));
        }
        return Json.obj("success", "Trip ended");
    }

    /**
     * {route_id, session: pickup | drop, status: started | stopped} -> today's trip of that kind
     * starts (its sheet opens for marking) or stops.
     */
    static JsonElement trackingStatus(Call c) {
        JsonObject route = c.record("routes", "route_id", "Route");
        String session = c.str("session");
        String kind = "pickup".equals(session) ? "picking" : "drop".equals(session) ? "dropping" : null;
        if (kind == null) throw c.fail("Unknown session: " + session);
        JsonObject trip = trip(c.school, route, LocalDate.now(), kind, true);
        String status = c.str("status");
        if ("started".equals(status)) {
            if (!"done".equals(Json.str(trip, "state"))) trip.addProperty("state", "validate");
            if (Json.str(trip, "started") == null) trip.addProperty("started", time(null));
        } else if ("stopped".equals(status)) {
            trip.addProperty("stopped", time(null));
        } else {
            throw c.fail("Unknown status: " + status);
        }
        return new JsonPrimitive("Trip " + status);
    }

    /**
     * {route_id, session, driver_name, driver_phone, latitude, longitude} -> kept as the route's
     * last position, stamped with the server's date and time.
     */
    static JsonElement updateLocation(Call c) {
        JsonObject route = c.record("routes", "route_id", "Route");
        double lat, lng;
        try {
            lat = Double.parseDouble(c.str("latitude"));
            lng = Double.parseDouble(c.str("longitude"));
        } catch (RuntimeException e) {
            throw c.fail("Invalid position");
        }
        JsonArray all = c.school.list("bus_locations");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (route.get("id").equals(all.get(i).getAsJsonObject().get("route_id"))) all.remove(i);
        }
        all.add(Json.obj("route_id", route.get("id"), "session", c.str("session"), "driver_name", c.str("driver_name"),
                "driver_phone", c.str("driver_phone"), "latitude", lat, "longitude", lng,
                "date", LocalDate.now().toString(), "time", time(null)));
        return Json.obj("success", "Location updated");
    }

    /**
     * {student_id?} -> [ {route_id, route_name, vehicle, driver_name, driver_phone, session,
     * latitude, longitude, date, time} ]: the student's bus, or every route when no student is
     * sent (the admin). A route that has not reported yet has null position and time.
     */
    static JsonElement busLocation(Call c) {
        List<JsonObject> routes = c.school.all("routes");
        if (c.has("student_id")) {
            JsonObject st = c.record("students", "student_id", "Student");
            JsonObject route = c.school.byId("routes", Json.integer(st, "route_id"));
            routes = route == null ? List.of() : List.of(route);
        }
        JsonArray out = new JsonArray();
        for (JsonObject route : routes) {
            JsonObject at = null;
            for (JsonObject l : c.school.all("bus_locations")) {
                if (route.get("id").equals(l.get("route_id"))) at = l;
            }
            JsonObject driver = c.school.byId("employees", Json.integer(route, "driver_id"));
            JsonObject row = Json.obj("route_id", route.get("id"), "route_name", Json.str(route, "name"),
                    "vehicle", Json.str(route, "vehicle"), "driver_name", Json.str(driver, "name"),
                    "driver_phone", Json.str(driver, "mobile_phone"));
            for (String k : new String[]{"session", "latitude", "longitude", "date", "time"}) {
                row.add(k, at == null ? Json.of(null) : at.get(k));
            }
            out.add(row);
        }
        return out;
    }

    /**
     * {student_id, date: dd/MM/yyyy} -> the child's pick-up and drop of that day, as the driver's
     * marks left them: {picking: {...}, dropping: {...}}; a student without the bus service gets
     * {"warning": ...}.
     */
    static JsonElement tracking(Call c) {
        JsonObject st = c.record("students", "student_id", "Student");
        LocalDate day;
        try {
            day = LocalDate.parse(String.valueOf(c.str("date")), APP_DATE);
        } catch (DateTimeParseException e) {
            throw c.fail("Invalid date");
        }
        JsonObject route = c.school.byId("routes", Json.integer(st, "route_id"));
        if (!Json.bool(st, "bus") || route == null) return Json.obj("warning", "No school bus service for this student");
        JsonObject driver = c.school.byId("employees", Json.integer(route, "driver_id"));
        JsonElement phone = Json.of(Json.str(driver, "mobile_phone"));
        JsonElement asst = Json.of(Json.str(route, "assistant_phone"));
        String stop = stopName(route, st);

        JsonObject pick = trip(c.school, route, day, "picking", false);
        JsonObject pickLine = lineOf(pick, Json.integer(st, "id"));
        JsonObject picking = Json.obj("status", started(pick), "student_name", Json.str(st, "name"),
                "picking_stop_name", stop, "picking_time", pickLine == null ? NO_TIME : Json.str(pickLine, "time"),
                "reached_time", pick == null || Json.str(pick, "ended") == null ? NO_TIME : Json.str(pick, "ended"),
                "present", pickLine == null ? "w" : Json.str(pickLine, "present"),
                "phone_number", phone, "asst_phone_no", asst);

        JsonObject drop = trip(c.school, route, day, "dropping", false);
        JsonObject dropLine = lineOf(drop, Json.integer(st, "id"));
        String before = dropLine == null ? null : Json.str(dropLine, "before");
        boolean dropped = dropLine != null && "p".equals(Json.str(dropLine, "present"));
        JsonObject dropping = Json.obj("status", started(drop), "student_name", Json.str(st, "name"),
                "dropping_stop_name", stop, "dropping_time", before == null ? NO_TIME : Json.str(dropLine, "before_time"),
                "dropping_finish_time", dropped ? Json.str(dropLine, "time") : NO_TIME,
                "present", before == null ? "w" : before,
                "phone_number", phone, "asst_phone_no", asst);
        return Json.obj("picking", picking, "dropping", dropping);
    }

    // ---- helpers ----

    /** The route's trip of that day and kind; made (a draft sheet of the route's students) when asked. */
    static JsonObject trip(School s, JsonObject route, LocalDate day, String kind, boolean make) {
        for (JsonObject t : s.where("bus_trips", "route_id", Json.integer(route, "id"))) {
            if (day.toString().equals(Json.str(t, "date")) && kind.equals(Json.str(t, "kind"))) return t;
        }
        if (!make) return null;
        List<JsonObject> students = new ArrayList<>();
        for (JsonObject st : s.where("students", "route_id", Json.integer(route, "id"))) {
            if (Json.bool(st, "bus")) students.add(st);
        }
        students.sort(Comparator.comparingInt((JsonObject st) -> stopIndex(route, st)).thenComparing(st -> Json.str(st, "name")));
        JsonArray lines = new JsonArray();
        for (JsonObject st : students) {
            lines.add(Json.obj("student_id", st.get("id"), "present", "picking".equals(kind) ? "w" : "a",
                    "time", NO_TIME, "before", null, "before_time", null));
        }
        return s.add("bus_trips", Json.obj("route_id", route.get("id"), "date", day.toString(), "kind", kind,
                "state", "draft", "started", null, "ended", null, "lines", lines));
    }

    private static boolean started(JsonObject trip) {
        return trip != null && Json.str(trip, "started") != null;
    }

    private static List<JsonObject> attendees(Call c) {
        JsonArray list = c.array("attendees_list");
        if (list == null || list.size() == 0) throw c.fail("No students sent");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list) out.add(e.getAsJsonObject());
        return out;
    }

    /** The sheet's line of the attendee's student; one not on the sheet fails the call. */
    private static JsonObject line(Call c, JsonObject trip, JsonObject attendee) {
        JsonObject line = lineOf(trip, Json.integer(attendee, "student_id"));
        if (line == null) throw c.fail("Student not found on this trip");
        return line;
    }

    private static JsonObject lineOf(JsonObject trip, Integer studentId) {
        if (trip == null || studentId == null) return null;
        for (JsonElement e : trip.getAsJsonArray("lines")) {
            if (studentId.equals(Json.integer(e.getAsJsonObject(), "student_id"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** The sent "HH:mm", else the server's time now. */
    private static String time(String sent) {
        if (sent != null && sent.matches("\\d{2}:\\d{2}")) return sent;
        return LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"));
    }

    private static int stopIndex(JsonObject route, JsonObject st) {
        JsonArray stops = route.getAsJsonArray("stops");
        for (int i = 0; stops != null && i < stops.size(); i++) {
            if (Json.integer(stops.get(i).getAsJsonObject(), "id").equals(Json.integer(st, "boarding_point_id"))) return i;
        }
        return Integer.MAX_VALUE;
    }

    private static String stopName(JsonObject route, JsonObject st) {
        int i = stopIndex(route, st);
        return i == Integer.MAX_VALUE ? "" : Json.str(route.getAsJsonArray("stops").get(i).getAsJsonObject(), "name");
    }
}
