/*
 * Carries one student's pickup record, the counterpart of Dropping, with Gson mapping each
 * snake_case key to a camelCase field; it has reached_time where Dropping has
 * dropping_finish_time. Being Serializable lets it travel inside a serialized ResultData, and any
 * key missing from the JSON leaves its field null.
 */
package cyvarex.akiraplc.com.smartschool.model.newtracking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Picking implements Serializable {
    /**
     * Boxed Boolean: null when the key is missing, so unboxing it in a condition throws
     * NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("reached_time")
    @Expose
    private String reachedTime;
    @SerializedName("picking_time")
    @Expose
    private String pickingTime;

    @SerializedName("student_name")
    @Expose
    private String studentName;

    @SerializedName("picking_stop_name")
    @Expose
    private String pickingStopName;

    /**
     * A String rather than a Boolean, as in Dropping, so callers compare its text.
     */
    @SerializedName("present")
    @Expose
    private String  present;
    /**
     * Declared as Object, so after Gson parsing it may hold a String, a Double (a JSON number
     * 98765 becomes 98765.0), a Boolean or null; check its type before use.
     */
    @SerializedName("phone_number")
    @Expose
    private Object phoneNumber;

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

    public String getReachedTime() {
        return reachedTime;
    }

    public void setReachedTime(String reachedTime) {
        this.reachedTime = reachedTime;
    }

    public String getPickingTime() {
        return pickingTime;
    }

    public void setPickingTime(String pickingTime) {
        this.pickingTime = pickingTime;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getPickingStopName() {
        return pickingStopName;
    }

    public void setPickingStopName(String pickingStopName) {
        this.pickingStopName = pickingStopName;
    }

    public String getPresent() {
        return present;
    }

    public void setPresent(String present) {
        this.present = present;
    }

    public String getAsstPhoneNo() {
        return asstPhoneNo;
    }

    public void setAsstPhoneNo(String asstPhoneNo) {
        this.asstPhoneNo = asstPhoneNo;
    }
}
