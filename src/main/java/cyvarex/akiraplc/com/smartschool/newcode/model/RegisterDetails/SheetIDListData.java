/*
 * Gson model for one entry under sheet_ids, holding its id, present and absent totals, date, name,
 * and the period and absenties lists. Counts and the date arrive as strings and are kept unparsed,
 * so callers convert them themselves. Any key missing from the JSON leaves its field null.
 */
package cyvarex.akiraplc.com.smartschool.newcode.model.RegisterDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SheetIDListData {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Kept as the raw String from the JSON, so arithmetic on it needs an explicit parse that can
     * throw on non-numeric text.
     */
    @SerializedName("total_present")
    @Expose
    private String total_present;
    @SerializedName("total_absent")
    @Expose
    private String total_absent;
    @SerializedName("attendance_date")
    @Expose
    private String attendance_date;
    /**
     * Declared as a list, so the JSON "period" value must be an array; a plain string there makes
     * Gson throw a JsonSyntaxException.
     */
    @SerializedName("period")
    @Expose
    private List<String> period;
    @SerializedName("name")
    @Expose
    private String name;

    /**
     * The JSON key is spelled "absenties"; changing the annotation value would leave this list
     * null after parsing.
     */
    @SerializedName("absenties")
    @Expose
    private List<String> absenties;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTotal_present() {
        return total_present;
    }

    public void setTotal_present(String total_present) {
        this.total_present = total_present;
    }

    public String getTotal_absent() {
        return total_absent;
    }

    public void setTotal_absent(String total_absent) {
        this.total_absent = total_absent;
    }

    public String getAttendance_date() {
        return attendance_date;
    }

    public void setAttendance_date(String attendance_date) {
        this.attendance_date = attendance_date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getAbsenties() {
        return absenties;
    }

    public void setAbsenties(List<String> absenties) {
        this.absenties = absenties;
    }

    public List<String> getPeriod() {
        return period;
    }

    public void setPeriod(List<String> period) {
        this.period = period;
    }
}
