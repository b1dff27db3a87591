/*
 * Lists the screens the app can switch between. Each constant carries a short string key, fixed at
 * construction and kept in stringValue.
 */
package cyvarex.akiraplc.com.smartschool.enums;

public enum FragmentEnum {
    DASHBOARD("dashboard"),
    MESSAGES("messages"),
    TODO("todo"),
    TEACHER_TODO("teacher_todo"),
    PAYMENTS("payment"),
    SUPPORT("support"),
    TIMELINE("timeline"),
    PROFILE("profile"),
    ASSIGNMENT("assignment"),
    TEACHER_ASSIGNMENT("teacher_assignment"),
    ACADEMIC("academic"),
    ELEARNING("learning"),
    ATTENDANCE("attendance"),
    TIMETABLE("timetable"),
    NOTIFICATIONS("flNotifications"),
    MYCLASS("myclass"),
    TEACHERS_ACADEMIC("teacher_academic"),
    TEACHERS_ACADEMIC_TAB("teacher_academic_tab"),
    STUDENTS_EXAM("exam_student"),
    VIEW_MARK("view_mark"),
    STUDENT_ATTENDANCE_MARK("std_attendance_mark"),
    ATTENDANCE_MARK("attendance_mark"),
    MULTIPLE_MESSAGE("m_message"),
    TEACHER_LEAVEAPPLY("t_leave"),
    TEACHER_TIMETABLE("t_timetable"),
    LESSON_PLANNER("lesson_planner"),
    PLANNER_CHOOSE("planner_choose"),
    SECURITY_HOME("security_home"),
    VISITORS("visitors"),
    /**
     * Carries the same "myclass" key as MYCLASS, so code that matches a key back to a constant
     * cannot tell these two apart by the key alone.
     */
    SEARCH_PICKUP("myclass"),
    CONTENTS("contents"),
    VIDEOS("videos"),
    QUESTIONS("questions"),
    ADMIN_TIMETABLE_VIEW("admin_timetable"),
    ADMIN_STUDENTSLIST("admin_std_list"),
    TEACHERS_LIST("teachers_list"),
    TEACHERS_PLANNER_LIST("teachers_planner"),
    PLANNER_STATUS("planner_status"),
    ATTENDANCE_SUMMARY("summary"),
    ATTENDANCE_APPLY("apply"),
    ATTENDANCE_STATUS("at_status"),
    SIGN_UP_CREATE_ACCOUNT("create_account"),
    OTP_CREATE_ACCOUNT("otp_create_account"),
    CREATE_PASSWORD("create_password"),
    COURSE("select_course"),
    CLASS("select_class"),
    DIVISION("select_division"),
    STUDENTLIST("student_lists"),
    SELECT_TRIP("select_trip"),
    SELECT_STUDENT_LIST("select_students"),
    STUDENTS_STATUS_UPDATE("student_status_update"),
    SELECT_DROP_STUDENT_LIST("select_drop_student_list"),
    END_EVENING_TRIP_FRAGMENT("end_evening_trip"),
    STUDENT_TRACKING("student_tracking)"),;

    /**
     * Assigned once by the constructor and changed by no code shown here.
     */
    private String stringValue;

    /**
     * Enum constructors are implicitly private. The parameter named toString is only the key
     * string and does not override Object.toString, so name() and toString() still return the
     * constant name, for example "PAYMENTS" rather than "payment".
     */
    private FragmentEnum(String toString) {
        stringValue = toString;
    }
}
