/*
 * Gson fills one of these for each student from the sheet's JSON. The setters let present and
 * remark be changed in place on the same object. Every field stays a string, so a field missing
 * from the JSON is left null rather than 0 or false.
 */
package cyvarex.akiraplc.com.smartschool.newcode.model.newsheet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One student's line of a new attendance sheet. Numbers arrive as strings; present is "p", "a",
 * "d" or empty while not marked.
 */
public class NewSheetAttentanceLine {

    @SerializedName("sno")
    @Expose
    private String sno;
    @SerializedName("student_id")
    @Expose
    private String student_id;
    @SerializedName("student_name")
    @Expose
    private String student_name;
    @SerializedName("roll_number")
    @Expose
    private String roll_number;
    /**
     * An unmarked line can hold "" or null. Comparisons that put the literal first, as in
     * "p".equals(getPresent()), work for both without a NullPointerException.
     */
    @SerializedName("present")
    @Expose
    private String present;
    @SerializedName("remark")
    @Expose
    private String remark;

    public String getSno() {
        return sno;
    }

    public void setSno(String sno) {
        this.sno = sno;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public String getRoll_number() {
        return roll_number;
    }

    public void setRoll_number(String roll_number) {
        this.roll_number = roll_number;
    }

    public String getPresent() {
        return present;
    }

    /**
     * The code is stored as given and is not checked against the allowed set.
     */
    public void setPresent(String present) {
        this.present = present;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
