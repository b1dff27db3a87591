// Gson model of one exam's marks of a subject and division (mobile/admin/getAdminExamAcademics).
package cyvarex.akiraplc.com.smartschool.model.academic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One exam by name, with its students' marks.
 */
public class AdminExamDetailData {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("attendees_main_exam")
    @Expose
    private List<AdminExamDetailList> attendeesMainExam;

    public String getName() {
        return name;
    }

    /**
     * The rows are AdminExamDetailList; the list is handed out unparameterised because the admin
     * exam screen takes it both as a List of FacultyExamDataList (an unused local) and as the List
     * of AdminExamDetailList that AdminExamAdapter shows.
     */
    @SuppressWarnings("rawtypes")
    public List getAttendeesMainExam() {
        return attendeesMainExam;
    }
}
