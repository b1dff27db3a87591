/*
 * Gson maps one exam attendance row onto this holder: name, admission number, status, three
 * component marks, a subject mark and a total, all bound by @SerializedName keys. Unlike the other
 * academic models it has no student id field, so a row cannot be matched to a student id from this
 * object alone. Boxed fields stay null for keys the JSON omits.
 */
package cyvarex.akiraplc.com.smartschool.model.academic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExamAttendenceData {
    /**
     * This is an Integer, so a fractional periodic mark in the JSON fails to parse.
     */
    @SerializedName("periodic_mark")
    @Expose
    private Integer periodicMark;
    @SerializedName("subject_mark")
    @Expose
    private Integer subjectMark;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("admission_numb")
    @Expose
    private String admissionNumb;
    /**
     * The total is read as given, and no method computes it from theory, notebook, periodic or
     * subject marks.
     */
    @SerializedName("total")
    @Expose
    private Integer total;
    /**
     * The key is notebook_mark, while EditMarkDataList uses note_book for the similar mark.
     */
    @SerializedName("notebook_mark")
    @Expose
    private Integer notebookMark;
    @SerializedName("theory")
    @Expose
    private Integer theory;
    @SerializedName("status")
    @Expose
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdmissionNumb() {
        return admissionNumb;
    }

    public void setAdmissionNumb(String admissionNumb) {
        this.admissionNumb = admissionNumb;
    }

    public Integer getPeriodicMark() {
        return periodicMark;
    }

    public void setPeriodicMark(Integer periodicMark) {
        this.periodicMark = periodicMark;
    }

    public Integer getSubjectMark() {
        return subjectMark;
    }

    public void setSubjectMark(Integer subjectMark) {
        this.subjectMark = subjectMark;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Integer getNotebookMark() {
        return notebookMark;
    }

    public void setNotebookMark(Integer notebookMark) {
        this.notebookMark = notebookMark;
    }

    public Integer getTheory() {
        return theory;
    }

    public void setTheory(Integer theory) {
        this.theory = theory;
    }
}
