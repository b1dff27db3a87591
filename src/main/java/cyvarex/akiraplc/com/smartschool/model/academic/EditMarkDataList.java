/*
 * Gson maps one student's mark row onto this holder: name, grade, status, ids and the component
 * marks. The mark parts (theory, periodic test, note book, subject enrichment) and the total are
 * separate Integer fields that are filled straight from JSON. Nothing in the class derives one
 * mark from another. Every field is boxed, so any key absent from the response yields null from
 * its getter, and unboxing that null into an int throws a NullPointerException.
 */
package cyvarex.akiraplc.com.smartschool.model.academic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EditMarkDataList {
    /**
     * The key here is student_name, not name as in the other academic models, so the JSON must use
     * this spelling for the field to fill.
     */
    @SerializedName("student_name")
    @Expose
    private String studentName;
    @SerializedName("sub_enrich")
    @Expose
    private Integer subEnrich;
    /**
     * The grade is free text from the server, and no code here checks it against the marks.
     */
    @SerializedName("grade")
    @Expose
    private String grade;
    @SerializedName("student_id")
    @Expose
    private Integer studentId;
    /**
     * The key here is admission_no rather than admission_numb, so a response that uses the other
     * spelling leaves this field null.
     */
    @SerializedName("admission_no")
    @Expose
    private String admissionNo;
    @SerializedName("note_book")
    @Expose
    private Integer noteBook;
    @SerializedName("periodic_test")
    @Expose
    private Integer periodicTest;
    /**
     * The total is stored exactly as sent, so it need not equal the sum of theory, periodic test,
     * note book and enrichment marks.
     */
    @SerializedName("total_mark")
    @Expose
    private Integer totalMark;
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

    public Integer getSubEnrich() {
        return subEnrich;
    }

    public void setSubEnrich(Integer subEnrich) {
        this.subEnrich = subEnrich;
    }

    public Integer getPeriodicTest() {
        return periodicTest;
    }

    public void setPeriodicTest(Integer periodicTest) {
        this.periodicTest = periodicTest;
    }

    public Integer getTotalMark() {
        return totalMark;
    }

    public void setTotalMark(Integer totalMark) {
        this.totalMark = totalMark;
    }

    public Integer getTheory() {
        return theory;
    }

    public void setTheory(Integer theory) {
        this.theory = theory;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public Integer getStudentId() {
        return studentId;
    }

    public void setStudentId(Integer studentId) {
        this.studentId = studentId;
    }

    public String getAdmissionNo() {
        return admissionNo;
    }

    public void setAdmissionNo(String admissionNo) {
        this.admissionNo = admissionNo;
    }

    public Integer getNoteBook() {
        return noteBook;
    }

    public void setNoteBook(Integer noteBook) {
        this.noteBook = noteBook;
    }
}
