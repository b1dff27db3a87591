package cyvarex.akiraplc.com.smartschool.newcode.model.newsheet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The sessions block of a session-wise register, each session key with its name. Only its presence
 * is read.
 */
public class NewSheetSessions {

    @SerializedName("morning")
    @Expose
    private String morning;
    @SerializedName("noon")
    @Expose
    private String noon;

    public String getMorning() {
        return morning;
    }

    public void setMorning(String morning) {
        this.morning = morning;
    }

    public String getNoon() {
        return noon;
    }

    public void setNoon(String noon) {
        this.noon = noon;
    }
}
