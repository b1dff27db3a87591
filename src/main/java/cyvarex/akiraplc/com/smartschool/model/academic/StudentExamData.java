// Gson model of one subject's row of a student's results by term (mobile/exam/getResultByTerm "term_exams").
package cyvarex.akiraplc.com.smartschool.model.academic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import cyvarex.akiraplc.com.smartschool.model.AdditionalCourseModel;

/**
 * One subject's marks in a term: total, maximum, theory and grade, plus the marks of each
 * additional exam as label/value lines. The results screen also keeps the school's address and
 * logo (the answer's "school_data") in one of these.
 */
public class StudentExamData {
    @SerializedName("subject")
    @Expose
    private String subject;
    @SerializedName("theory")
    @Expose
    private Double theory;
    @SerializedName("grade")
    @Expose
    private String grade;
    /**
     * The JSON key total_mark lands in totalMarks, and its getter and setter are named after the
     * field rather than the key.
     */
    @SerializedName("total_mark")
    @Expose
    private Double totalMarks;
    @SerializedName("maximum_mark")
    @Expose
    private Double maximumMark;
    /**
     * The street, street2, city, zip and phone keys feed the address fields. Of these only the
     * logo has a getter, so the address fields can be set through this class but not read back.
     */
    @SerializedName("street")
    @Expose
    private String street1;
    @SerializedName("street2")
    @Expose
    private String street2;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("zip")
    @Expose
    private String zip;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("logo")
    @Expose
    private String logo;
    /**
     * This field is transient, so Gson neither reads nor writes it. The label/value lines must be
     * supplied by the caller through setAdditionalCourseModelList, and the getter returns null
     * until then.
     */
    private transient List<AdditionalCourseModel> additionalCourseModelList;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public Double getTheory() {
        return theory;
    }

    public void setTheory(Double theory) {
        this.theory = theory;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public Double getTotalMarks() {
        return totalMarks;
    }

    public void setTotalMarks(Double totalMarks) {
        this.totalMarks = totalMarks;
    }

    public Double getMaximumMark() {
        return maximumMark;
    }

    public void setMaximumMark(Double maximumMark) {
        this.maximumMark = maximumMark;
    }

    public void setStreet1(String street1) {
        this.street1 = street1;
    }

    public void setStreet2(String street2) {
        this.street2 = street2;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller's changes to it show in this
     * object.
     */
    public List<AdditionalCourseModel> getAdditionalCourseModelList() {
        return additionalCourseModelList;
    }

    public void setAdditionalCourseModelList(List<AdditionalCourseModel> additionalCourseModelList) {
        this.additionalCourseModelList = additionalCourseModelList;
    }
}
