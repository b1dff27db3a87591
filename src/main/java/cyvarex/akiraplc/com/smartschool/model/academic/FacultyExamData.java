// Gson model of one exam's mark sheet of a subject and division (mobile/employee/getExamDetails).
package cyvarex.akiraplc.com.smartschool.model.academic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One mark sheet: state "validate" while its marks may be changed; attendees are the division's
 * students.
 */
public class FacultyExamData {
    @SerializedName("exam_id")
    @Expose
    private Integer examId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("attendees_main_exam")
    @Expose
    private List<FacultyExamDataList> attendeesMainExam;

    public Integer getExamId() {
        return examId;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }

    public List<FacultyExamDataList> getAttendeesMainExam() {
        return attendeesMainExam;
    }
}
