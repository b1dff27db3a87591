/*
 * Holds the string values Gson reads from a JSON object's "noon" and "morning" keys. It implements
 * Serializable so that Java serialization of TeacherAttendanceListData, which holds one, does not
 * fail on this nested field.
 */
package cyvarex.akiraplc.com.smartschool.model.attendance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AttendanceSession implements Serializable {

    @SerializedName("noon")
    @Expose
    private String noon;

    public String getNoon() {
        return noon;
    }

    public void setNoon(String noon) {
        this.noon = noon;
    }

    public String getMorning() {
        return morning;
    }

    public void setMorning(String morning) {
        this.morning = morning;
    }

    /**
     * Placed after the accessors, but Gson binds by the annotated name, so field order has no
     * effect.
     */
    @SerializedName("morning")
    @Expose
    private String morning;


}
