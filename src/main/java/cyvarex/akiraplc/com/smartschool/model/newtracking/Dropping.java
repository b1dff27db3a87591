/*
 * Carries one student's drop-off record, which Gson maps from the snake_case keys named in each
 * @SerializedName while Java code uses the camelCase accessors. It implements Serializable, so it
 * can go through Java serialization whole, for example inside a ResultData. A key absent from the
 * JSON leaves the matching field null.
 */
package cyvarex.akiraplc.com.smartschool.model.newtracking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Dropping implements Serializable {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("dropping_time")
    @Expose
    private String droppingTime;
    /**
     * Presence comes as a String, not a Boolean, so comparisons are made on its text.
     */
    @SerializedName("present")
    @Expose
    private String present;
    @SerializedName("dropping_finish_time")
    @Expose
    private String droppingFinishTime;
    @SerializedName("student_name")
    @Expose
    private String studentName;
    @SerializedName("dropping_stop_name")
    @Expose
    private String droppingStopName;
    /**
     * Typed as Object, so Gson fills it with whatever JSON type arrives: a String for text, a
     * Double for any number, a Boolean, or null. Callers must check the runtime type before
     * casting.
     */
    @SerializedName("phone_number")
    @Expose
    private Object phoneNumber;

    /**
     * Unlike phoneNumber, this is fixed to String and reads the separate asst_phone_no key.
     */
    @SerializedName("asst_phone_no")
    @Expose
    private String asstPhoneNo;

    public Object getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(Object phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }


    public String getDroppingTime() {
        return droppingTime;
    }

    public void setDroppingTime(String droppingTime) {
        this.droppingTime = droppingTime;
    }


    public String getPresent() {
        return present;
    }

    public void setPresent(String present) {
        this.present = present;
    }


    public String getDroppingFinishTime() {
        return droppingFinishTime;
    }

    public void setDroppingFinishTime(String droppingFinishTime) {
        this.droppingFinishTime = droppingFinishTime;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getDroppingStopName() {
        return droppingStopName;
    }

    public void setDroppingStopName(String droppingStopName) {
        this.droppingStopName = droppingStopName;
    }

    public String getAsstPhoneNo() {
        return asstPhoneNo;
    }

    public void setAsstPhoneNo(String asstPhoneNo) {
        this.asstPhoneNo = asstPhoneNo;
    }
}
