/*
 * Gson reads each period's id and name from the register's JSON into this holder. The id stays the
 * string that was sent, and a field absent from the JSON is left null.
 */
package cyvarex.akiraplc.com.smartschool.newcode.model.newsheet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One period a period-wise register takes attendance in.
 */
public class NewSheetPeriodData {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
