/*
 * Holds the values of a student's manual sign-in result as plain mutable fields with no JSON
 * annotations, so whatever builds it must call each setter itself. Nothing here parses or checks
 * input. Every getter returns the stored field directly, and unset fields stay null, including the
 * boxed Integer and Boolean ones.
 */
package cyvarex.akiraplc.com.smartschool.model.login;

import org.json.JSONArray;

public class StudentManualLoginModel {
    /**
     * No field is derived from another: uid, stdId and partnerId are set and read independently.
     */
    private Integer uid;
    private String status;
    private String accademic_year;
    private String session_id;
    private Integer company_id;
    private String stdName;
    private String photo;
    private String admission_no;
    private String user_type;
    private Integer stdId;
    private Integer partnerId;
    /**
     * The three JSONArray fields keep the org.json arrays as they were stored, and their getters
     * hand back that same instance, so changing its contents through a getter changes this model
     * too.
     */
    private JSONArray standard_id;
    private JSONArray course_id;
    private JSONArray division_id;
    /**
     * Separate from course_id above: setting one never updates the other, so code that reads this
     * scalar course must have set it through setCourseId.
     */
    private Integer courseId;
    /**
     * Boxed, so it is null until set; unboxing it in an if test before setBusBoolean has run
     * throws NullPointerException.
     */
    private Boolean busBoolean;

    public Integer getCourseId() {
        return courseId;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }



    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getAccademic_year() {
        return accademic_year;
    }

    public void setAccademic_year(String accademic_year) {
        this.accademic_year = accademic_year;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public Integer getCompany_id() {
        return company_id;
    }

    public void setCompany_id(Integer company_id) {
        this.company_id = company_id;
    }


    public String getStdName() {
        return stdName;
    }

    public void setStdName(String stdName) {
        this.stdName = stdName;
    }

    public String getAdmission_no() {
        return admission_no;
    }

    public void setAdmission_no(String admission_no) {
        this.admission_no = admission_no;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public Integer getStdId() {
        return stdId;
    }

    public void setStdId(Integer stdId) {
        this.stdId = stdId;
    }

    public JSONArray getDivision_id() {
        return division_id;
    }

    public void setDivision_id(JSONArray division_id) {
        this.division_id = division_id;
    }

    public JSONArray getStandard_id() {
        return standard_id;
    }

    public void setStandard_id(JSONArray standard_id) {
        this.standard_id = standard_id;
    }

    public JSONArray getCourse_id() {
        return course_id;
    }

    public void setCourse_id(JSONArray course_id) {
        this.course_id = course_id;
    }

    public Integer getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(Integer partnerId) {
        this.partnerId = partnerId;
    }

    public Boolean getBusBoolean() {
        return busBoolean;
    }

    public void setBusBoolean(Boolean busBoolean) {
        this.busBoolean = busBoolean;
    }
}
