/*
 * Wraps the term_exams JSON array as a list of StudentExamData, and the list stays null when the
 * key is absent.
 */
package cyvarex.akiraplc.com.smartschool.model.academic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StudentExamDataList {

    @SerializedName("term_exams")
    @Expose
    private List<StudentExamData> termExams = null;

    public List<StudentExamData> getTermExams() {
        return termExams;
    }

    public void setTermExams(List<StudentExamData> termExams) {
        this.termExams = termExams;
    }
}
