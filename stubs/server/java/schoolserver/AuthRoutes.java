// Login, logout, device unlink, app version and sign-up (OTP) routes of the school server stand-in.
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class AuthRoutes {
    private AuthRoutes() {
    }

    public static void register(SchoolServer s) {
        s.route("mobile/login", AuthRoutes::login);
        s.route("mobile/logout", AuthRoutes::logout);
        s.route("mobile/FCM/UnlinkDetails", AuthRoutes::unlinkDevice);
        s.route("mobile/appVersion", AuthRoutes::appVersion);
        s.route("mobile/NewRegistration", c -> sendOtp(c, true));
        s.route("mobile/ForgetPassword", c -> sendOtp(c, false));
        s.route("mobile/verifyOTP", AuthRoutes::verifyOtp);
        s.route("mobile/OTP", AuthRoutes::setPassword);
    }

    /**
     * {login, password, dbcode} -> the user's session and profile; students (parents' logins) get
     * their children in stu_lst, staff their employee's name, photo and mobile. Wrong credentials
     * get an error object (no "result"), which LoginActivity shows as a wrong user id or password.
     */
    static JsonElement login(Call c) {
        School s = c.school;
        JsonObject user = s.userByLogin(c.str("login"));
        String password = user == null ? null : Json.str(user, "password");
        if (password == null || !password.equals(c.str("password"))) throw c.fail("Access Denied");
        int uid = Json.integer(user, "id");
        String session = s.openSession(uid);
        c.header("Set-Cookie", "session_id=" + session + "; Path=/");
        JsonObject year = s.academicYear();
        String type = Json.str(user, "user_type");
        JsonObject r = Json.obj("uid", uid, "partner_id", Json.integer(user, "partner_id"), "session_id", session,
                "user_type", type, "name", Json.str(user, "name"), "version", Json.str(s.settings(), "server_version"),
                "acd_year", year == null ? Json.none() : year.get("name"));
        if ("Student".equalsIgnoreCase(type)) {
            JsonArray children = new JsonArray();
            JsonArray ids = user.getAsJsonArray("student_ids");
            for (JsonElement id : ids == null ? new JsonArray() : ids) {
                JsonObject st = s.byId("students", Json.integer(id));
                if (st != null) children.add(studentEntry(s, st));
            }
            r.add("stu_lst", children);
        } else {
            JsonObject emp = s.employeeOfUser(uid);
            String photo = Json.str(emp, "photo");
            String mobile = Json.str(emp, "mobile_phone");
            r.addProperty("photo", photo == null ? "" : photo);
            r.addProperty("mobile", mobile == null ? "" : mobile);
        }
        return r;
    }

    /** A child as stu_lst lists it: ids of the class as [id, "name"] pairs. */
    static JsonObject studentEntry(School s, JsonObject st) {
        JsonObject division = s.byId("divisions", Json.integer(st, "division_id"));
        JsonObject standard = s.byId("standards", Json.integer(division, "standard_id"));
        return Json.obj("id", st.get("id"), "name", Json.str(st, "name"),
                "admission_no", Json.orNone(st, "admission_no"), "photo", Json.orNone(st, "photo"),
                "course_id", s.pair("courses", Json.integer(standard, "course_id")),
                "standard_id", s.pair("standards", Json.integer(division, "standard_id")),
                "division_id", s.pair("divisions", Json.integer(st, "division_id")),
                "bus_boolean", Json.bool(st, "bus"));
    }

    /** Ends the caller's session; the app logs out on status "Success". */
    static JsonElement logout(Call c) {
        String session = c.sessionId();
        if (session != null) c.school.closeSession(session);
        return Call.status("Success", "Logged out");
    }

    /**
     * The app sends its push id here on logout. It never sends one to link, so the stand-in keeps
     * none: it answers success, as the app expects before it logs out.
     */
    static JsonElement unlinkDevice(Call c) {
        return Call.status("Success", "Device unlinked");
    }

    /** The store's current version code of the app, from the seed's settings. */
    static JsonElement appVersion(Call c) {
        return Json.obj("current_version", Json.str(c.school.settings(), "app_version"));
    }

    /**
     * {db, login} -> a new OTP for a known login, answered {"status": "success"}. A new
     * registration needs an account with no password yet. Failures are {"status": "error",
     * "message": ...}, which the screens show.
     */
    static JsonElement sendOtp(Call c, boolean newAccount) {
        String login = c.str("login");
        JsonObject user = c.school.userByLogin(login);
        if (user == null) return Call.status("error", "No account was found for this user ID");
        if (newAccount && Json.str(user, "password") != null) {
            return Call.status("error", "This user ID is already registered. Use Forgot Password to reset it.");
        }
        c.school.newOtp(Json.str(user, "login"));
        String mobile = Json.str(user, "mobile");
        String to = mobile == null || mobile.length() < 4 ? "your registered mobile"
                : "mobile number ending " + mobile.substring(mobile.length() - 4);
        return Call.status("success", "OTP sent to " + to);
    }

    /** {login, otp} -> "success" when it is the OTP last sent to that login, else "failed". */
    static JsonElement verifyOtp(Call c) {
        return otpMatches(c) ? Call.status("success", "OTP verified") : Call.status("failed", "Invalid OTP");
    }

    /** {db, login, otp, new_password} -> sets the password when the OTP matches; it is then used up. */
    static JsonElement setPassword(Call c) {
        String password = c.str("new_password");
        if (!otpMatches(c) || password == null) return Call.status("failed", "Invalid OTP");
        JsonObject user = c.school.userByLogin(c.str("login"));
        user.addProperty("password", password);
        c.school.useOtp(Json.str(user, "login"));
        return Call.status("success", "Password changed");
    }

    private static boolean otpMatches(Call c) {
        String sent = c.school.otp(c.str("login"));
        return sent != null && sent.equals(c.str("otp")) && c.school.userByLogin(c.str("login")) != null;
    }
}
